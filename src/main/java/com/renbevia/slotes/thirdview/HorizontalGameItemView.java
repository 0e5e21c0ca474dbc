/*
 * A horizontal RecyclerView whose adapter is created once, at construction; callers reach that
 * adapter through getGamesAdapter and refresh it from DataController with notifyAdapter.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.renbevia.slotes.adapters.RecyclerViewAdapter;
import com.renbevia.slotes.controllers.DataController;

/**
 * The lobby's horizontal row of casino game cards. It shows DataController's casino games list
 * through RecyclerViewAdapter; notifyAdapter re-reads that list.
 */
public class HorizontalGameItemView extends RecyclerView {

    private RecyclerViewAdapter gamesAdapter;

    public HorizontalGameItemView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so a view built in code and one inflated from XML get the same
     * left-to-right, non-reversed layout manager and the same kind of adapter.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        gamesAdapter = new RecyclerViewAdapter(context);
        setAdapter(gamesAdapter);
    }

    public RecyclerViewAdapter getGamesAdapter() {
        return gamesAdapter;
    }

    /**
     * Takes the current casino games list (null shows nothing) and redraws the cards, favourite
     * icons included.
     */
    public void notifyAdapter() {
        // The list is handed over before notifyDataSetChanged so that the redraw reads the new
        // list and not the old one.
        gamesAdapter.setGameItemList(DataController.getInstance().getCasinoGamesList());
        gamesAdapter.notifyDataSetChanged();
    }
}
