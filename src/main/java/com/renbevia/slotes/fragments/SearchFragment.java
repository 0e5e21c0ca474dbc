/*
 * Keeps the lobby search results in a grid and empties it when the query is cleared. The fragment
 * registers with ViewController in onCreate and again in onResume. onDestroy unregisters only if
 * ViewController still points at this instance, so a newer search fragment is not dropped. A reply
 * must call setGameItemsArray before updateAllViewsGames, and the second call also drops any
 * result whose query has since been cleared.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.RecyclerViewAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;

import java.util.ArrayList;

/**
 * Game search over the lobby (added to search_container by ViewController.addFragment). Every
 * change of the text asks NetworkController.getSearchRezult; the reply arrives through
 * setGameItemsArray and updateAllViewsGames.
 */
public class SearchFragment extends Fragment {

    /**
     * Null until onCreateView; updateAllViewsGames checks it, so replies that arrive earlier are
     * not drawn.
     */
    private RecyclerViewAdapter adapter;
    /**
     * Null means there is no search to show, and the empty text stays hidden. An empty list means
     * a search returned nothing.
     */
    private ArrayList<GameItem> gameItems;
    private EditText searchText;
    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewController.getViewController().setSearchFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchText = (EditText) view.findViewById(R.id.search_text);
        emptyText = (TextView) view.findViewById(R.id.search_empty);
        view.findViewById(R.id.search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button pops the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });

        RecyclerView results = (RecyclerView) view.findViewById(R.id.search_results);
        // Two columns when DataController.isMobile is true, four otherwise.
        results.setLayoutManager(new GridLayoutManager(getActivity(), DataController.isMobile() ? 2 : 4));
        adapter = new RecyclerViewAdapter(getActivity());
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
                // Each holder's tag carries its GameItem; a tap on a holder whose tag is null does
                // nothing.
                GameItem game = (GameItem) item.getTag();
                if (game != null) {
                    ViewController.getViewController().playOptionClick(getActivity(), game);
                }
            }
        });
        results.setAdapter(adapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank-only text counts as empty, so it sends no request and clears the grid
                // locally.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    // Every edit that leaves non-blank text sends one request, with the trimmed
                    // text as the query.
                    NetworkController.getNetworkController().getSearchRezult(text);
                } else {
                    gameItems = null;
                    updateAllViewsGames();
                }
            }
        });
        return view;
    }

    public void setGameItemsArray(ArrayList<GameItem> gameItemsArray) {
        this.gameItems = gameItemsArray;
    }

    public void updateAllViewsGames() {
        // Replies that arrive before the views exist are not drawn, but gameItems still holds them
        // for the next call.
        if (adapter == null || searchText == null) {
            return;
        }
        // A reply for text that has since been cleared is not shown.
        if (searchText.getText().toString().trim().length() == 0) {
            gameItems = null;
        }
        adapter.setGameItemList(gameItems);
        adapter.notifyDataSetChanged();
        // The empty text shows only for a list that exists and has no entries. For example, null
        // after clearing hides it, while a reply with zero games shows it.
        boolean noResult = gameItems != null && gameItems.isEmpty();
        emptyText.setVisibility(noResult ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again on resume means a visible instance takes the slot back after another
        // SearchFragment held it.
        ViewController.getViewController().setSearchFragment(this);
    }

    @Override
    public void onDestroy() {
        // Clears the slot only if it still holds this instance, so it never unregisters a newer
        // fragment.
        if (ViewController.getViewController().getSearchFragment() == this) {
            ViewController.getViewController().setSearchFragment(null);
        }
        super.onDestroy();
    }
}
