/*
 * Shows the user's messages in a swipeable pager with an inbox tab and, unless the app
 * configuration limits it to the inbox, a sent tab. The configuration flag is read once in
 * onCreate and fixes the page count for the life of the screen. onCreate starts the loader and
 * sends the inbox request straight away. Network replies later stop the loader through
 * disableLoader. A button opens NewMessagesActivity.
 */
package com.renbevia.slotes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.InboxMessagesFragment;
import com.renbevia.slotes.fragments.SentMessagesFragment;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.TabPageIndicator;

/**
 * Inbox and sent messages in two tabs (only the inbox when the configuration says so). Opening the
 * screen asks for the inbox (rid 22), whose reply also asks for the sent list (rid 23).
 */
public class MessagesTabsActivity extends AppCompatActivity {

    /**
     * Started in onCreate before the inbox request; only disableLoader ends it.
     */
    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_tabs);
        // Final so the adapter's getCount can read it; with true the pager has one page and the
        // sent fragment is never created.
        final boolean onlyInbox = DataController.getInstance().getAppConfig().getMain().isHaveOnlyInboxMessages();
        UtilsDevice.initBackToolbar(this, getString(R.string.menu_view_messages));
        loader = (Loader) findViewById(R.id.loading_view);

        CustomViewPager pager = (CustomViewPager) findViewById(R.id.viewPager);
        // A limit of 2 keeps both pages alive while the other is shown, so neither fragment is
        // torn down and rebuilt when the user swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is always the inbox and any other position is the sent list; with a
                // count of 1 only position 0 is ever asked for.
                return position == 0 ? InboxMessagesFragment.newInstance() : SentMessagesFragment.newInstance();
            }

            @Override
            public int getCount() {
                return onlyInbox ? 1 : 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uppercased with the device's default locale, so the tab labels follow the
                // current language's casing rules.
                return getString(position == 0 ? R.string.inbox_message_view : R.string.sent_message_view).toUpperCase();
            }
        });
        ((TabPageIndicator) findViewById(R.id.main_tpi)).setViewPager(pager);

        findViewById(R.id.new_message_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessagesTabsActivity.this, NewMessagesActivity.class));
            }
        });
        // The loader runs until disableLoader is called, so a reply path that never calls it
        // leaves the loader showing.
        loader.start();
        NetworkController.getNetworkController().getInboxMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the controller's current context is this screen again after
        // returning from NewMessagesActivity.
        ViewController.getViewController().setContext(this);
    }

    /**
     * Switches to the UI thread itself, so network callbacks may call it from any thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
