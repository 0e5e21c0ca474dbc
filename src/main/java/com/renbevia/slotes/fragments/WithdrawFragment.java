/*
 * Withdraw page of the cashier. onCreateView finds the PaymentView and registers the fragment with
 * ViewController. It then asks the view to load the withdraw methods, in the same order as the
 * deposit page, but without a getter for the view.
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
 * Cashier page that lists the withdraw methods.
 */
public class WithdrawFragment extends Fragment {

    /**
     * Set in onCreateView and only used there.
     */
    private PaymentView paymentView;

    public static Fragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        paymentView = (PaymentView) view.findViewById(R.id.withdraw_payment_view);
        ViewController.getViewController().setWithdrawFragment(this);
        paymentView.paymentCall(PaymentType.WITHDRAW);
        return view;
    }
}
