/*
 * Shows a winners list from DataController in a ListView. onCreateView calls two overridable hooks
 * in order. First register records this fragment with ViewController. Then initInfo reads the list
 * through getWinners and sets a new adapter on it. A subclass changes only those hooks to show
 * another list in the same layout.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.WinnersListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.WinnerPlayer;

import java.util.List;

/**
 * Lists the biggest wins (rid 55).
 */
public class TopWinnersFragment extends Fragment {

    /**
     * Protected, so subclasses share the bound list view; null until onCreateView.
     */
    protected ListView winnersListView;

    public static TopWinnersFragment newInstance() {
        return new TopWinnersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners_list, container, false);
        winnersListView = (ListView) view.findViewById(R.id.winners_list);
        register();
        initInfo();
        return view;
    }

    protected void register() {
        ViewController.getViewController().setTopWinnersFragment(this);
    }

    protected List<WinnerPlayer> getWinners() {
        return DataController.getInstance().getTopWinnersList();
    }

    public void initInfo() {
        List<WinnerPlayer> winners = getWinners();
        // Skipped before onCreateView, before the list arrives, or while the fragment is detached.
        // A later initInfo call draws it then.
        if (winnersListView != null && winners != null && getActivity() != null) {
            winnersListView.setAdapter(new WinnersListAdapter(winners, getActivity(), false));
        }
    }
}
