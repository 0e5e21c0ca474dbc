package com.renbevia.slotes.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.AdditionalFragment;
import com.renbevia.slotes.fragments.PersonalFragment;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * PersonalDataActivity class, extends AppCompatActivity, implements OnToolbarGroupChangedListener.
 * Shows currently logged in users Personal Data.
 */
public class PersonalDataActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    /**
     * Drawer Layout, kept locked closed
     */
    private DrawerLayout mDrawerLayout;
    /**
     * initiation of ViewController class
     */
    private ViewController viewController;
    /**
     * initiation of DataController class
     */
    private DataController dataController;
    /**
     * loader instance initiation
     */
    private static Loader loader;
    /**
     * initiation of ToolbarManager class
     */
    private ToolbarManager mToolbarManager;
    /**
     * initiation of CustomViewPager class
     */
    private CustomViewPager mCustomViewPager;
    /**
     * instance initiation of TabPageIndicator class
     */
    private TabPageIndicator mTabPageIndicator;
    /**
     * Toolbar instance
     */
    private Toolbar mToolbar;
    /**
     * array of Tab enum
     */
    private Tab[] mItems;
    /**
     * initiation of PagerAdapter class
     */
    private PagerAdapter mPagerAdapter;
    /**
     * Menu instance (Options Menu)
     */
    private Menu optionsMenu;
    /**
     * instance of Resources
     */
    private static Resources resources;
    /**
     * close button instance (ImageView)
     */
    private ImageView closeButton;
    /**
     * initiation of actonBar and its default value assignation
     */
    private ActionBar actionBar = null;
    /**
     * View to show on screen toolbar's content
     */
    private View toolbarContent;

    /**
     * method onToolbarGroupChanged is imported from interface OnToolbarGroupChangedListener
     * this interface comes from Material Library
     * @param oldGroupId oldGroupID
     * @param groupId groupID
     */
    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_details_activity);

        // Without loaded resources the user is sent to the welcome screen. The return skips the
        // rest of setup, including the Tab initialisation below.
        if (DataController.getResources() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }

        // Must run before the next line. The Tab constants read this static field once, when the
        // enum is first initialised. Their names stay fixed for the rest of the process.
        resources = DataController.getResources();
        // This order sets the page order. Position 0 is PERSONAL and position 1 is ADDITIONAL.
        // onPageSelected and getPageTitle assume position 1 is the additional tab.
        mItems = new Tab[]{Tab.PERSONAL, Tab.ADDITIONAL};
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();

        // loader is static, so it refers to the view of the most recently created instance.
        loader = (Loader) findViewById(R.id.loading_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed. The navigation icon finishes the activity instead of
        // opening it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        initToolbar();

        initTabs();

        viewController.setPersonalDataActivity(this);


        // Shown before the two profile requests. disableLoader ends it.
        startLoader();

        //send request to get data from API
        NetworkController.getNetworkController().getUserProfile();
        NetworkController.getNetworkController().getUserProfileSettings();

    }

    /**
     * Disable loading view method via runOnUiThread
     */
    public void disableLoader() {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Start loading view method via runOnUiThread
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    /**
     * initiate Toolbar
     * and set some text values to it using resource strings.
     * As well as sets some View and DrawerLayout properties
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.personal_details_account_view));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        // isBackState always reports true and a navigation click finishes the activity. Drawer
        // sliding progress is never synced to the icon.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
                                                 @Override
                                                 public void onNavigationClick() {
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


        toolbarContent = findViewById(R.id.toolbar_content);
        closeButton = (ImageView) findViewById(R.id.close_button);

        // Leaves edit mode. The close button hides itself, the up arrow returns, and the
        // additional fragment's view is switched back.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideCloseButton(false);
                viewController.getAdditionalFragment().changeView();
            }
        });


        // getSupportActionBar may return null. The catch logs that case and setup continues.
        actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // This registration makes onToolbarGroupChanged refresh the navigation state.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
    }

    /**
     * Initiate Fragment Tabs Manager, used to switch between 2 existing Fragments
     */
    private void initTabs() {
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mCustomViewPager);
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Menu items change only when editing is enabled in the app config. Otherwise both
                // stay hidden. This relies on onCreateOptionsMenu having already set optionsMenu.
                if (!DataController.getInstance().getAppConfig().getMain().getPersonalDetails().isDisableEditing()) {
                    if (position == 1) {
                        // On the additional tab, an open edit view shows save and the close
                        // button; otherwise edit is offered. Leaving that tab hides both items and
                        // the close button.
                        if (viewController.getAdditionalFragment().getEditViewVisibility() == View.VISIBLE) {
                            optionsMenu.getItem(1).setVisible(true);
                            showHideCloseButton(true);
                        } else {
                            optionsMenu.getItem(0).setVisible(true);
                        }
                    } else {
                        showHideCloseButton(false);
                        optionsMenu.getItem(0).setVisible(false);
                        optionsMenu.getItem(1).setVisible(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mCustomViewPager.setCurrentItem(0);
    }

    /**
     * @param menu Menu used to show options in tooolbar
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The rest of the class addresses items by index. Index 0 must be the edit item
        // (data_edit) and index 1 the save item (data_save).
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);
        optionsMenu = menu;
        // Both items start hidden. Tab selection decides which one appears.
        optionsMenu.getItem(1).setVisible(false);
        optionsMenu.getItem(0).setVisible(false);
        return true;
    }

    /**
     * method used to cancel editing personal data options
     * used to show/hide "edit" and "save" options
     */
    public void cancelEdit() {
        // Back to view mode: edit is shown, save is hidden.
        optionsMenu.getItem(0).setVisible(true);
        optionsMenu.getItem(1).setVisible(false);

    }

    /**
     * @param item used
     * @return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Switches the fragment to its edit view and swaps the edit item for save.
            case R.id.data_edit:
                viewController.getAdditionalFragment().changeView();
                item.setVisible(false);
                optionsMenu.getItem(1).setVisible(true);
                break;
            case R.id.data_save:
                viewController.getAdditionalFragment().updateUserProfile();
                return true;
        }
        // Every item, including unmatched ones, is reported as handled.
        return true;
    }

    /**
     * method used to show/hide close button
     * @param isShow boolean
     */
    public void showHideCloseButton(boolean isShow) {
        // The close button takes the place of the up arrow. The hide branch leaves toolbarContent
        // visible.
        if (isShow) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            toolbarContent.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * class PageAdapter, extends FragmentStatePagerAdapter
     * Used in Tabs Management Process
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Tab[] mTabs;
        Fragment[] mFragments;

        /**
         * After the activity is recreated, the FragmentManager may still hold the old tab
         * fragments. The constructor looks for them so getItem returns those instances instead of
         * creating new ones.
         */
        public PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);

            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            // We iterate through the fragments in the list to set references
            // to fragments that are still useful.
            try {
                // Any failure is swallowed by the catch below and leaves every slot null, so
                // getItem creates fresh fragments. This covers a null field, a value that is not
                // an ArrayList, or an access error. Null entries fail both instanceof checks and
                // are skipped.
                ArrayList<Fragment> mActive = (ArrayList<Fragment>) sActiveField.get(fm);
                if (mActive != null) {
                    for (Fragment fragment : mActive) {
                        if (fragment instanceof PersonalFragment)
                            setFragment(Tab.PERSONAL, fragment);
                        else if (fragment instanceof AdditionalFragment)
                            setFragment(Tab.ADDITIONAL, fragment);
                    }
                }
            } catch (Exception e) {
            }
        }

        private static final Field sActiveField;

        static {
            Field f = null;
            try {
                // The reflective lookup runs once per class load. If it fails, sActiveField stays
                // null and every adapter skips fragment reuse.
                f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
                f.setAccessible(true);
            } catch (Exception e) {
            }
            sActiveField = f;
        }

        /**
         * Stores the fragment at the first index whose tab matches. A tab not in mTabs is ignored.
         */
        private void setFragment(Tab tab, Fragment f) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = f;
                    break;
                }
            }
        }


        @Override
        public Fragment getItem(int position) {
            // Each position is created once and cached, so repeated calls return the same
            // instance.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case PERSONAL:
                        mFragments[position] = PersonalFragment.newInstance();
                        break;
                    case ADDITIONAL:
                        mFragments[position] = AdditionalFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 reread the strings from resources. Any other position falls back
            // to the Tab name.
            switch (position) {
                case 0:
                    return resources.getString(R.string.personal_section).toUpperCase();
                case 1:
                    return resources.getString(R.string.address_and_contact_number_section).toUpperCase();
                default:
                    return mTabs[position].toString().toUpperCase();

            }
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    /**
     * enum Tab, contains 2 constants
     * Personal and Additional
     */
    public enum Tab {
        /**
         * constant, used to load tab
         */
        PERSONAL(resources.getString(R.string.personal_section)),
        /**
         * constant, used to load tab
         */
        ADDITIONAL(resources.getString(R.string.address_and_contact_number_section));

        /**
         * name instance
         */
        private final String name;

        /**
         * initiation of name
         * @param name Strin param. used to assign name to name
         */
        Tab(String name) {
            this.name = name;
        }

        /**
         * Method used to compare 2 Strings
         * @param otherName - String to compare name with
         * @return true/false - if names are equal or not
         */
        public boolean equalsName(String otherName) {
            // A null argument returns false. The comparison is case-sensitive.
            return otherName != null && name.equals(otherName);
        }

        /**
         * method toString(), used to return name variable of this class
         * @return String - name variable
         */
        public String toString() {
            // Returns the localized section name, not the constant name, so valueOf(toString())
            // does not map back to the constant.
            return name;
        }


    }

}
