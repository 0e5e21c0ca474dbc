/*
 * Shows the inbox list that DataController holds in a ListView, with an empty-state view when the
 * list has no entries. onCreateView registers the fragment with ViewController and draws once.
 * initInfo can be called again to redraw after newer data is stored. changeState flags one entry
 * as checked and refreshes the adapter built by the last initInfo.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.MessagesListAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;

import java.util.List;

/**
 * Lists the inbox messages that the inbox reply (rid 22) stored in DataController.
 */
public class InboxMessagesFragment extends Fragment {

    private ListView messagesListView;
    private View emptyView;
    private MessagesListAdapter adapter;
    /**
     * Kept from the last initInfo, so changeState indexes the same list the adapter is showing.
     */
    private List<Message> messages;

    public static InboxMessagesFragment newInstance() {
        return new InboxMessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        messagesListView = (ListView) view.findViewById(R.id.messages_list);
        emptyView = view.findViewById(R.id.messages_empty);
        ViewController.getViewController().setInboxMessagesFragment(this);
        initInfo();
        return view;
    }

    /**
     * Shows the stored inbox list; before the first reply there is nothing to show.
     */
    public void initInfo() {
        messages = DataController.getInstance().getInboxMessages();
        // The list is fetched before this check, so even when nothing can be drawn, changeState
        // still works on the latest list. Drawing is skipped before onCreateView, before the first
        // reply, or while the fragment is detached.
        if (messagesListView == null || messages == null || getActivity() == null) {
            return;
        }
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on every call. true is passed here, where SentMessagesFragment
        // passes false.
        adapter = new MessagesListAdapter(messages, getActivity(), true);
        messagesListView.setAdapter(adapter);
    }

    /**
     * Marks the message at this position read, so its dot turns passive.
     */
    public void changeState(int position) {
        // Calls before any list is loaded, and positions at or past the end, are ignored. For
        // example, with 3 messages, position 3 does nothing.
        if (messages != null && position < messages.size()) {
            messages.get(position).setChecked(true);
            // The adapter is null if initInfo never got past its checks; the flag is still set on
            // the message.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
