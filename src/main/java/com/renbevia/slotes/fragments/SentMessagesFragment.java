/*
 * Shows the sent-message list that DataController holds, in the shared message-list layout with an
 * empty-state view. onCreateView registers the fragment with ViewController and draws once.
 * initInfo can be called again to redraw after newer data is stored. Unlike the inbox page, it
 * keeps neither the list nor the adapter, so there is no per-message state change here.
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
 * Lists the sent messages that the sent reply (rid 23) stored in DataController.
 */
public class SentMessagesFragment extends Fragment {

    private ListView messagesListView;
    private View emptyView;

    public static SentMessagesFragment newInstance() {
        return new SentMessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        messagesListView = (ListView) view.findViewById(R.id.messages_list);
        emptyView = view.findViewById(R.id.messages_empty);
        ViewController.getViewController().setSentMessageFragment(this);
        initInfo();
        return view;
    }

    public void initInfo() {
        List<Message> messages = DataController.getInstance().getSentMessages();
        // Draws nothing before onCreateView, before any sent list has arrived, or while the
        // fragment is detached.
        if (messagesListView == null || messages == null || getActivity() == null) {
            return;
        }
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter on each call; false is passed here, where the inbox page passes true.
        messagesListView.setAdapter(new MessagesListAdapter(messages, getActivity(), false));
    }
}
