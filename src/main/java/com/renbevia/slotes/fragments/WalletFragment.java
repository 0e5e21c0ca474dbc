/*
 * Shows the user's main and casino balances and points with their sums, and lets the user move an
 * amount from one balance to the other. On view creation the fragment registers with
 * ViewController, reads the shared global profile, wires a direction spinner, and toggles between
 * an info panel and a transfer panel. A transfer is first checked against the locally cached
 * balances, then handed to NetworkController with "Sport" or "Casino" as source and target while
 * the activity shows a loader. drawDataView rereads the profile every time it runs and refreshes
 * all labels on the UI thread.
 */
package com.renbevia.slotes.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.math.BigDecimal;

public class WalletFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cached profile and casino balance; drawDataView replaces them, and isValidTransfer checks
     * amounts against whatever they hold at click time.
     */
    private UserProfileGlobal userProfile;
    private UserCasinoBalance userCasinoBalance;

    private RadioButton mainToCasino, casinoToMain;
    private TextView mainValue, casinoValue, totalValue;
    private TextView mainPoints, casinoPoints, totalPoints;
    private TextView mainCurrency, casinoCurrency, totalCurrency;
    private String transferFrom, transferTo;
    /**
     * These labels are sent as the transfer endpoints; the main balance travels under the name
     * "Sport".
     */
    private static String TRANSFER_MAIN = "Sport";
    private static String TRANSFER_CASINO = "Casino";
    private ArrayAdapter transferSpinnerAdapter;
    private EditText amountTextView;
    private ViewController viewController;
    private Resources res;
    private LinearLayout haveMainLayout, noHaveMainLayout;
    private TextView haveCasinoBalance, haveCasinoPointBalance;
    private Spinner  transferOptionSpinner;
    private LinearLayout infoLayout, transferLayout;
    private TextView maxAvailable;


    public static Fragment newInstance() {
        return new WalletFragment();
    }

    @SuppressLint("StringFormatInvalid")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);

        res = getContext().getResources();
        viewController = ViewController.getViewController();
        viewController.setWalletFragment(this);
        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        // The casino balance can be null; every later use checks it or goes through drawDataView's
        // early return.
        userCasinoBalance = userProfile.getCasinoBalance();

        haveMainLayout = (LinearLayout) view.findViewById(R.id.have_main);
        maxAvailable = (TextView) view.findViewById(R.id.hint_transfer);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        transferLayout = (LinearLayout) view.findViewById(R.id.transfer_layout);
        totalValue = (TextView) view.findViewById(R.id.balance_total);
        mainValue = (TextView) view.findViewById(R.id.balance_main);
        casinoValue = (TextView) view.findViewById(R.id.balance_casino);

        totalPoints = (TextView) view.findViewById(R.id.points_total);
        mainPoints = (TextView) view.findViewById(R.id.points_main);
        casinoPoints = (TextView) view.findViewById(R.id.points_casino);

        totalCurrency = (TextView) view.findViewById(R.id.total_currency);
        mainCurrency = (TextView) view.findViewById(R.id.main_currency);
        casinoCurrency = (TextView) view.findViewById(R.id.casino_currency);
        Button  transferFundsBtn = (Button) view.findViewById(R.id.btn_transfer_funds);
        Button  transferBtn = (Button) view.findViewById(R.id.btn_transfer);
        Button  cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

        amountTextView = (EditText) view.findViewById(R.id.et_transfer_amount);
        noHaveMainLayout = (LinearLayout) view.findViewById(R.id.no_have_main);
        haveCasinoBalance = (TextView) view.findViewById(R.id.balance_casino_wallet);
        haveCasinoPointBalance = (TextView) view.findViewById(R.id.points_balance);
        // The filter limits the amount field to the currency input format defined in UtilsDevice.
        amountTextView.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

        // Defaults for a main-to-casino transfer; the transfer button sets both again from the
        // spinner on each click.
        transferFrom = TRANSFER_MAIN;
        transferTo = TRANSFER_CASINO;

        // The initial hint shows the main balance, matching the spinner's first option, but only
        // when a casino balance exists.
        if (userCasinoBalance != null) {
            maxAvailable.setText(String.format(res.getString(R.string.max_available),(UtilsDevice.balanceWithFormat(userProfile.getBalance())), userProfile.getCurrencyId()));
        }
        transferOptionSpinner = (Spinner) view.findViewById(R.id.transfer_option_spinner) ;
        transferSpinnerAdapter = new ArrayAdapter<>(getContext(),
                R.layout.row_spn,
                DataController.getResources().getStringArray(R.array.transfer_options));
        transferSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        transferOptionSpinner.setAdapter(transferSpinnerAdapter);
        transferOptionSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                // Position 0 transfers from the main balance, otherwise from the casino balance
                if (position == 0)
                    maxAvailable.setText(String.format(res.getString(R.string.max_available),(UtilsDevice.balanceWithFormat(userProfile.getBalance())), userProfile.getCurrencyId()));
                else if (userCasinoBalance != null)
                    maxAvailable.setText(String.format(res.getString(R.string.max_available),(UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance())), userProfile.getCurrencyId()));
            }
        });


        // Opening the transfer panel hides the info panel; cancel reverses this and leaves the
        // typed amount in place.
        transferFundsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
            }
        });

        transferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidTransfer(amountTextView.getText().toString())) {
                    // Position 0 means main to casino; any other position means casino to main.
                    if (transferOptionSpinner.getSelectedItemPosition() == 0) {
                        transferFrom = TRANSFER_MAIN;
                        transferTo = TRANSFER_CASINO;
                    } else {
                        transferFrom = TRANSFER_CASINO;
                        transferTo = TRANSFER_MAIN;
                    }
                    ((CashierTabsActivity) getActivity()).startLoader();
                    // The amount is parsed again from the field text and sent as a float; the
                    // loader stays up until the response is handled elsewhere.
                    NetworkController.getNetworkController().initBalanceTransfer(Float.parseFloat(amountTextView.getText().toString()), transferFrom, transferTo);
                }
            }
        });
        // With no config, both layouts keep the visibility set by the layout file.
        AppConfig config = DataController.getInstance().getAppConfig();
        if (config != null) {
            if (!config.getPayment().isHaveMainBalance()) {
                haveMainLayout.setVisibility(View.GONE);
                noHaveMainLayout.setVisibility(View.VISIBLE);
            } else {
                haveMainLayout.setVisibility(View.VISIBLE);
                noHaveMainLayout.setVisibility(View.GONE);
            }
        }
        drawDataView();
        return view;
    }

    /**
     * An empty field counts as 0 and fails the minimum check. Example: with main balance 40 and
     * position 0, "0.5" is rejected as under 1 and "50" as a shortage, while "40" passes. At
     * position 1 the limit is the casino balance, which is 0 when no casino balance exists, so
     * every casino-to-main amount fails then.
     */
    private boolean isValidTransfer(String amountVal) {
        float amount = 0;
        if (!amountVal.equals("")) {
            amount = Float.parseFloat(amountVal);
        }
        float mainBalance = userProfile.getBalance();
        float casinoBalance = 0;
        if (userCasinoBalance != null) {
            casinoBalance = userCasinoBalance.getBalance();
        }
        System.out.println("vvv amount" +amount);
        System.out.println("vvv mainBalance" +mainBalance);

        // Every direction requires at least 1 unit.
        if (amount < 1) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_min_value), false);
            return false;
        }
        if (transferOptionSpinner.getSelectedItemPosition() == 0 && mainBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_shortage), false);
            return false;
        } else if (transferOptionSpinner.getSelectedItemPosition() == 1 && casinoBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_shortage), false);
            return false;
        }
        return true;
    }

    /**
     * Balances pushed while another screen was in front are shown when the cashier comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        drawDataView();
    }

    /**
     * Returns without touching the labels when the profile or its casino balance is missing. Sums
     * are built from BigDecimals made from each float's decimal string, so "10.1" plus "2.2" gives
     * exactly 12.3 rather than a float sum with binary rounding.
     */
    public void drawDataView() {
        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile == null || userProfile.getCasinoBalance() == null) {
            return;
        }
        userCasinoBalance = userProfile.getCasinoBalance();
        final String currencyValue = userProfile.getCurrencyName();
        BigDecimal mainBalance = new BigDecimal(Float.toString(userProfile.getBalance()));
        BigDecimal casinoBalance = new BigDecimal(Float.toString(userCasinoBalance.getBalance()));
        final BigDecimal total = mainBalance.add(casinoBalance);

        BigDecimal casinoPoint = new BigDecimal(Float.toString(userCasinoBalance.getPointsBalance()));
        BigDecimal mainPoint = new BigDecimal(Float.toString(userProfile.getPointsBalance()));

        final BigDecimal totalPoint = casinoPoint.add(mainPoint);

        // Skipped while detached or finishing; posting to the UI thread lets this run from any
        // thread.
        if (getActivity() != null && ! getActivity().isFinishing() ) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    totalValue.setText(UtilsDevice.balanceWithFormat(total.floatValue()).concat(" " + currencyValue));
                    mainValue.setText(UtilsDevice.balanceWithFormat(userProfile.getBalance()).concat(" " + currencyValue));
                    casinoValue.setText(UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()).concat(" " + currencyValue));
                    haveCasinoBalance.setText(UtilsDevice.balanceWithFormat(userProfile.getCasinoBalance().getBalance()).concat(" " + currencyValue));

                    // The hint follows the same rule as the spinner listener, so a refresh keeps
                    // it in line with the chosen direction.
                    if (transferOptionSpinner.getSelectedItemPosition() == 0) {
                        maxAvailable.setText(String.format(res.getString(R.string.max_available),(UtilsDevice.balanceWithFormat(userProfile.getBalance())), userProfile.getCurrencyId()));
                    } else if (userCasinoBalance != null) {
                        maxAvailable.setText(String.format(res.getString(R.string.max_available),(UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance())), userProfile.getCurrencyId()));
                    }
                    // The total is printed through BigDecimal.toString while each part uses
                    // Float.toString, so their formats can differ.
                    totalPoints.setText(totalPoint.toString());
                    mainPoints.setText(Float.toString(userProfile.getPointsBalance()));
                    casinoPoints.setText(Float.toString(userCasinoBalance.getPointsBalance()));
                    haveCasinoPointBalance.setText(Float.toString(userProfile.getPointsBalance()));
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Any click routed to this fragment unchecks both direction radio buttons.
     */
    @Override
    public void onClick(View v) {
        setAllChildUnchecked();
    }

    public void setAllChildUnchecked() {
        mainToCasino.setChecked(false);
        casinoToMain.setChecked(false);
    }

    /**
     * Empties the amount field so the next transfer starts blank.
     */
    public void clearTransferData() {
        amountTextView.setText("");
    }

}
