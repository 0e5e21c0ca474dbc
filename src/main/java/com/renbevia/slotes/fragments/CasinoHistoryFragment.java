/*
 * MainHistoryFragment subclass that swaps in the casino request and list. It registers itself with
 * ViewController, sends the casino history call for the inherited range and draws DataController's
 * casino list with the inherited drawList.
 */
package com.renbevia.slotes.fragments;

import android.support.v4.app.Fragment;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;

/**
 * Transaction history of the casino balance (rid 11), drawn like the main history.
 */
public class CasinoHistoryFragment extends MainHistoryFragment {

    public static Fragment newInstance() {
        return new CasinoHistoryFragment();
    }

    @Override
    protected void register() {
        // Registered with ViewController so that drawCasinoHistoryList can be called on this
        // instance.
        ViewController.getViewController().setCasinoHistoryFragment(this);
    }

    @Override
    public void historyCall() {
        // The range comes from MainHistoryFragment through getRange.
        NetworkController.getNetworkController().getCasinoTransactionHistoryCall(getRange());
    }

    public void drawCasinoHistoryList() {
        drawList(DataController.getInstance().getCasinoHistoryList());
    }
}
