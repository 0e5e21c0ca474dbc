package com.renbevia.slotes.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.FullScreenMessageAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.rey.material.app.ToolbarManager;

import java.util.List;

/**
 * class ReadMessageActivity, extends AppCompatActivity, implements OnToolbarGroupChangedListener
 * displays concrete message details, message which was clicked on.
 * showed on full screen message was coming from Inbox or Sent messages
 */
public class ReadMessageActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    /**
     * boolean representing from where was call. If true, inbox messages are shown,
     * otherwise sent messages are shown
     */
    private boolean isFromInbox;
    /**
     * viewpager instance
     */
    private ViewPager pager;
    /**
     * drawer layout instance initiation
     */
    private DrawerLayout mDrawerLayout;
    /**
     * view controller instance initiation
     */
    private ViewController viewController;
    /**
     * Resources instance
     */
    private static Resources resources;
    /**
     * clicked items position in the list
     */
    private int itemPosition;
    /**
     * instance of ToolbarManager, used for easy implementation of material drawer
     */
    private ToolbarManager mToolbarManager;

    /**
     * initiation of List(Messages) instance
     */
    private List<Message> messagesList;
    /**
     * instance of FullScreenMessageAdapter adapter
     */
    private FullScreenMessageAdapter fullScreenMsgAdapter;
    /**
     * fragment title instance
     */
    private String fragmentTitle;

    /**
     * onCreate method of activity's life cycle,
     * instantiating main variables, components, initiation of layout view.
     * @param savedInstanceState onCreate() only method parameter
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_message);

        resources = DataController.getResources();
        Intent intent = getIntent();
        Bundle bund = intent.getExtras();

        if (bund != null) {
            isFromInbox = bund.getBoolean("isFromInbox");
            // A missing ItemPosition, like missing extras, opens position 0; without extras the
            // sent list is shown.
            itemPosition = bund.getInt("ItemPosition");
            fragmentTitle = (String) bund.get("FragmentTitle");
        }

        viewController = ViewController.getViewController();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // initToolbar passes mDrawerLayout to the navigation manager, so the drawer must be looked
        // up first. pager must be assigned before initInfo uses it.
        initToolbar();
        pager = (ViewPager) findViewById(R.id.pager);

        initInfo();
    }

    /**
     * initialization of toolbar, also some properties are set to it
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setTitle(R.string.menu_view_messages);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
                                                 @Override
                                                 public void onNavigationClick() {
                                                     // The navigation click closes this screen.
                                                     // isBackState always reports true.
                                                     System.out.println("menu click OnNavClick");
                                                     finish();
                                                 }

                                                 @Override
                                                 public boolean isBackState() {
                                                     System.out.println("menu click BACK");
                                                     return true;
                                                 }

                                                 @Override
                                                 protected boolean shouldSyncDrawerSlidingProgress() {
                                                     System.out.println("menu click shouldSyncDrawerSlidingProgress");
                                                     return false;
                                                 }
                                             }
        );
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * onResume method, calls onResume of super and sets context to view controller class
     */
    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    /**
     * Required method of Interface OnToolbarGroupChangedListener
     * used to set some properties to Toolbar.
     * @param oldGroupId int parameter, not used in code inside
     * @param groupId int parameter, not used in code inside
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * main method called from onCreate(), where is main code to retrieve and asssing messages (info) from some of the arrays,
     * depending on isFromInbox flag
     * inbox msgs list - red from getInboxMessages();
     * sent msgs list - red from getSentMessages();
     * if the list is missing, the welcome screen is opened instead
     */
    public void initInfo() {
        if (isFromInbox) {
            messagesList = DataController.getInstance().getInboxMessages();
        } else {
            messagesList = DataController.getInstance().getSentMessages();
        }

        // A list with items gets an adapter. An empty list leaves the pager without one while the
        // activity stays open. A null list sends the user to the welcome screen instead.
        if (messagesList != null && messagesList.size() > 0) {
            drawMessagesItemsList();
        }

        if (messagesList == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
    }

    /**
     * assigning list of messages to the view pager
     */
    private void drawMessagesItemsList() {
        // Pass results to ViewPagerAdapter Class
        fullScreenMsgAdapter = new FullScreenMessageAdapter(ReadMessageActivity.this, messagesList);
        // Binds the Adapter to the ViewPager
        pager.setAdapter(fullScreenMsgAdapter);
        // The first page is selected before the listener is added, so the message opened first
        // does not go through changeState. Only pages selected afterwards do.
        pager.setCurrentItem(itemPosition);
        //send request to change unread(false - true) message state
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * method used to mark unread messages as read
     * called when a page is selected in the pager
     * @param position int used as index of concrete list element
     */
    public void changeState(int position) {
        // position indexes the same list the adapter shows.
        Message currentItem = messagesList.get(position);

        // Sent messages, info messages and already checked messages are skipped. Otherwise a read
        // request is sent, and the inbox fragment is updated at the same index.
        if (isFromInbox && !currentItem.isInfo() && !currentItem.isChecked()) {
            NetworkController.getNetworkController().readUserMessage(currentItem.getId());
            ViewController.getViewController().getInboxMessagesFragment().changeState(position);
        }
    }

}
