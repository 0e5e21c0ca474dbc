/*
 * Reuses TopWinnersFragment's layout and drawing, and changes only two hooks: which ViewController
 * slot the fragment registers in, and which DataController list it reads.
 */
package com.renbevia.slotes.fragments;

import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.WinnerPlayer;

import java.util.List;

/**
 * Lists the latest wins (rid 56); the same list view as the top winners.
 */
public class LastWinnersFragment extends TopWinnersFragment {

    public static LastWinnersFragment newInstance() {
        return new LastWinnersFragment();
    }

    /**
     * Replaces the parent's registration, so ViewController holds this instance in its
     * last-winners slot and not in the top-winners slot.
     */
    @Override
    protected void register() {
        ViewController.getViewController().setLastWinnersFragment(this);
    }

    @Override
    protected List<WinnerPlayer> getWinners() {
        return DataController.getInstance().getLastWinnersList();
    }
}
