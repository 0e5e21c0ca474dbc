/*
 * Deposit page of the cashier. Inflating the layout finds the PaymentView and registers the
 * fragment with the ViewController singleton. Only then does it ask the view to load the deposit
 * methods, so the fragment is already registered when the request is sent. Other code reaches the
 * view later through getPaymentView.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.payment.entities.PaymentType;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.views.PaymentView;

/**
 * Cashier page that lists the deposit methods. The cashier hands the payment page's result to its
 * payment view.
 */
public class DepositFragment extends Fragment {

    /**
     * Null until onCreateView has run, and getPaymentView returns it as it stands.
     */
    private PaymentView paymentView;

    public static Fragment newInstance() {
        return new DepositFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        paymentView = (PaymentView) view.findViewById(R.id.deposit_payment_view);
        ViewController.getViewController().setDepositFragment(this);
        paymentView.paymentCall(PaymentType.DEPOSIT);
        return view;
    }

    /**
     * Returns null if called before the view is created.
     */
    public PaymentView getPaymentView() {
        return paymentView;
    }
}
