/*
 * Builds and runs the app's side navigation drawer inside a DrawerLayout that an activity passes
 * in. The constructor looks up the drawer's views, gives each entry an icon from the shared icons
 * container, and hides entries that the app config or network constants switch off. It then wires
 * each entry to a click listener and shows either the guest menu or the signed-in menu. The drawer
 * holds three menu groups (guest, user and user-account), and the isAccountOpen flag picks which
 * of the two signed-in groups is visible; the header click, animateContentAndLoadingIndicator and
 * setSelectedItem all read it. Callers refresh the drawer through setSelectedItem, the count
 * updaters and setSignInViews/setSignOutView, which post their view changes to the activity's UI
 * thread.
 */
package com.renbevia.slotes.navigationDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.ChangePasswordActivity;
import com.renbevia.slotes.activities.DepositLimitsActivity;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.MessagesTabsActivity;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.activities.RealityCheckActivity;
import com.renbevia.slotes.activities.SelfExclusionActivity;
import com.renbevia.slotes.activities.SettingsActivity;
import com.renbevia.slotes.activities.TimeOutActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.activities.WinnersTabsActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.ourApps.activities.OurAppsActivity;
import com.renbevia.slotes.preferences.PreferencesActivity;
import com.renbevia.slotes.utils.IconsUtils;

/**
 * Holds references to every drawer view it touches and keeps them for the life of the instance.
 * The DrawerLayout's context is cast to Activity in several places, so the layout must be inflated
 * from an Activity context, not an application context.
 */
public class NavigationDrawer {
    /**
     * True while the signed-in account submenu (userAccountMenu) is shown instead of the regular
     * user menu. The header click flips it, and setSelectedItem reapplies it each time.
     */
    private boolean isAccountOpen = false;
    /**
     * Read once, when the instance is created, from the DataController singleton. Later config
     * changes are not picked up by an existing drawer. The menu set-up methods use it to decide
     * which entries to show.
     */
    AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();
    private TextView iconLobby;
    private com.rey.material.widget.TextView mDrawerItemsLiveChatSighOut;
    private TextView iconChangePassword;
    private TextView iconDepositLimits;
    private TextView iconSettings;
    private TextView iconOurApss;
    private TextView iconOurApssLogOut;
    private TextView iconLiveChat;
    private TextView iconLiveChatSighOut;
    private TextView iconPersonalDetails;
    private TextView iconRealityCheck;
    private TextView iconFavorites;
    private TextView iconFavoritesSignIn;
    private TextView iconTimeOut;
    private TextView iconAccountNormal;
    private TextView iconCopyright;
    private TextView iconFaqNormal;
    private TextView iconMessages;
    private TextView iconSignOutFaq;
    private TextView iconLogout;
    private TextView iconVerifyAccount;
    private TextView tableCount;
    private TextView accountName;
    private RelativeLayout accountIdLayout;
    private TextView accountId;
    private TextView messageCount;
    private TextView favoritesCount;
    private TextView favoritesCountSignIn;
    private TextView iconSignIn;
    private TextView iconSignOutSettings;
    private TextView iconSignOutCopyright;
    private TextView iconSelfExclusion;
    private TextView iconWinners;
    private TextView iconCashier;
    private com.rey.material.widget.TextView mDrawerItemsChangePassword;
    private com.rey.material.widget.TextView mDrawerItemsDepositLimits;
    private com.rey.material.widget.TextView mDrawerItemsHistory;
    private com.rey.material.widget.TextView mDrawerItemsFavorites;
    private com.rey.material.widget.TextView mDrawerItemsFavoritesSignIn;
    private com.rey.material.widget.TextView mDrawerItemsSignOutGamesrule;
    private com.rey.material.widget.TextView mDrawerItemsRealityCheck;
    private com.rey.material.widget.TextView mDrawerItemsGameRules;
    private com.rey.material.widget.TextView mDrawerItemsLiveChat;
    private com.rey.material.widget.TextView mDrawerItemsLobby;
    private com.rey.material.widget.TextView mDrawerItemsLogout;
    private com.rey.material.widget.TextView mDrawerItemsMessages;
    private com.rey.material.widget.TextView mDrawerItemsOurApps;
    private com.rey.material.widget.TextView mDrawerItemsOurAppsLogAut;
    private com.rey.material.widget.TextView mDrawerItemsPreferences;
    private com.rey.material.widget.TextView mDrawerItemsPersonalData;
    private com.rey.material.widget.TextView mDrawerItemsSignIn;
    private com.rey.material.widget.TextView mDrawerItemsSelfExclusion;
    private com.rey.material.widget.TextView mDrawerItemsTimeOut;
    private com.rey.material.widget.TextView mDrawerItemsVerifyAccount;
    private com.rey.material.widget.TextView mDrawerItemsWinners;
    private com.rey.material.widget.TextView mDrawerItemsCashier;
    private android.widget.TextView mDrawerItemsSettings;
    private com.rey.material.widget.TextView mDrawerItemsSignOutSettings;
    private TextView helpOther;
    private ImageView mAccountSwitcherArrow;
    private RelativeLayout mDrawerHeader;
    private ScrollView mDrawerRootView;
    private Context mContext;
    private Toolbar mToolbar;
    private RelativeLayout ourAppsMainLayoutLogIn;
    private RelativeLayout ourAppsMainLayoutLogOut;
    private RelativeLayout liveChatMainLayoutLoginState;
    private RelativeLayout liveChatMainLayoutLogOutState;
    private RelativeLayout winnersLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout signOutSettingsLayout;
    private RelativeLayout realityCheckRL;
    private RelativeLayout cashierLayout;
    private DataController dataController;
    private View guestMenu;
    private View userMenu;
    private View userAccountMenu;
    private View logoNavigation;
    private ImageView avatar;
    private DrawerLayout mDrawerLayout;
    private ViewController viewController;

    private RelativeLayout havePreferences;
    private NavigationDrawer navigationDrawer;


    /**
     * Setup order matters: the container layouts looked up here are used by initNavigationDrawer
     * and initMenuItems, and mContext must be set before initNavigationDrawer reads resources and
     * casts it to Activity. The menu groups found in initMenuItems must exist before
     * setSignInViews or setSignOutView run.
     */
    public NavigationDrawer(DrawerLayout drawerLayout) {
        System.out.println("bo drawerLayout " + drawerLayout);
        this.mDrawerLayout = drawerLayout;
        this.mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.toolbar);
        this.mDrawerRootView = (ScrollView) mDrawerLayout.findViewById(R.id.navigation_drawer);
        this.ourAppsMainLayoutLogIn = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_login);
        this.ourAppsMainLayoutLogOut = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_logout);
        this.liveChatMainLayoutLoginState = (RelativeLayout) mDrawerLayout.findViewById(R.id.live_chat_main_layout_login);
        this.liveChatMainLayoutLogOutState = (RelativeLayout) mDrawerLayout.findViewById(R.id.live_chat_main_layout_logout);

        this.winnersLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_winners);
        this.messageLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_messages);
        this.settingsLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_settings);
        this.signOutSettingsLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_sign_out_settings);
        this.realityCheckRL = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_reality_check);
        this.cashierLayout = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_cashier);
        this.havePreferences = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_preferences);
        // Our-apps entries in both menu states start out visible only on mobile.
        // initNavigationDrawer can still hide them when the config turns the feature off, but it
        // never shows them again.
        if (DataController.getInstance().isMobile()) {
            ourAppsMainLayoutLogIn.setVisibility(View.VISIBLE);
            ourAppsMainLayoutLogOut.setVisibility(View.VISIBLE);
        } else {
            ourAppsMainLayoutLogIn.setVisibility(View.GONE);
            ourAppsMainLayoutLogOut.setVisibility(View.GONE);
        }
        // Taken from the DrawerLayout, so every Intent, resource lookup and UI-thread post in this
        // class uses the activity that hosts the drawer.
        this.mContext = drawerLayout.getContext();
        this.dataController = DataController.getInstance();
        this.viewController = ViewController.getViewController();

        initNavigationDrawer();
        initMenuItems();

        // Picks the initial menu from the current sign-in state. Both methods post a Runnable
        // rather than changing views directly.
        if (dataController.isSignIn()) {
            setSignInViews();
        } else {
            setSignOutView();
        }
    }

    /**
     * Looks up the menu groups, count badges and clickable entries, and attaches a listener to
     * each entry. Most entries use OnMenuItemClickListener with a target activity class, so
     * tapping the entry for the screen already shown does nothing.
     */
    private void initMenuItems() {
        logoNavigation=mDrawerLayout.findViewById(R.id.logo_navigation);
        guestMenu=mDrawerLayout.findViewById(R.id.guest_menu);
        userMenu=mDrawerLayout.findViewById(R.id.user_menu);
        userAccountMenu=mDrawerLayout.findViewById(R.id.user_account_menu);
        avatar=(ImageView)mDrawerLayout.findViewById(R.id.avatar);
        mDrawerItemsLobby = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_lobby);
        // Lobby is MainActivity. Leaving MainActivity through the drawer keeps it alive, because
        // the listener never finishes MainActivity or GameActivity.
        mDrawerItemsLobby.setOnClickListener(new OnMenuItemClickListener(MainActivity.class));

        mDrawerItemsWinners = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_winners);
        mDrawerItemsWinners.setOnClickListener(new OnMenuItemClickListener(WinnersTabsActivity.class));

        mDrawerItemsCashier = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_cashier);
        mDrawerItemsCashier.setOnClickListener(new OnMenuItemClickListener(CashierTabsActivity.class));

        // Settings exists in both the signed-in and guest menus, and both entries open the same
        // activity.
        mDrawerItemsSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_settings);
        mDrawerItemsSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));

        mDrawerItemsSignOutSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_out_settings);
        mDrawerItemsSignOutSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));

        mDrawerItemsMessages = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_messages);
        mDrawerItemsMessages.setOnClickListener(new OnMenuItemClickListener(MessagesTabsActivity.class));

        // The signed-out and signed-in favorites entries share one behavior: open the game list
        // filtered to favorites through ViewController, not a plain Intent.
        mDrawerItemsFavorites = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_favorites);
        mDrawerItemsFavoritesSignIn = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_favorites_sign_in);
        mDrawerItemsFavorites.setOnClickListener(new OnMenuItemClickListenerForGame(GameActivity.class));
        mDrawerItemsFavoritesSignIn.setOnClickListener(new OnMenuItemClickListenerForGame(GameActivity.class));


        // Both our-apps entries, one per menu state, open OurAppsActivity.
        mDrawerItemsOurApps = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps_logout);
        mDrawerItemsOurAppsLogAut = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps);
        mDrawerItemsOurApps.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));
        mDrawerItemsOurAppsLogAut.setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));


        // Both live-chat entries open the configured chat URL in an external viewer instead of an
        // app activity.
        mDrawerItemsLiveChat = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_live_chat);
        mDrawerItemsLiveChat.setOnClickListener(new OnLiveChatItemClickListener());
        mDrawerItemsLiveChatSighOut = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_live_chat_logout);
        mDrawerItemsLiveChatSighOut.setOnClickListener(new OnLiveChatItemClickListener());


        mDrawerItemsChangePassword = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_change_password);
        mDrawerItemsChangePassword.setOnClickListener(new OnMenuItemClickListener(ChangePasswordActivity.class));

        mDrawerItemsPreferences = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_preferences);

        mDrawerItemsPreferences = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_preferences);
        // This entry gets an extra flag in its Intent: the click listener checks the view id
        // item_preferences and adds EXTRA_PREFERENCES=true.
        mDrawerItemsPreferences.setOnClickListener(new OnMenuItemClickListener(PreferencesActivity.class));

        // The reality-check row is shown and wired only when the config enables it. Otherwise
        // mDrawerItemsRealityCheck stays null, and the row keeps whatever visibility the layout
        // gives it.
        if (config.isHaveRealityCheck()) {
            realityCheckRL.setVisibility(View.VISIBLE);
            mDrawerItemsRealityCheck = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_reality_check);
            mDrawerItemsRealityCheck.setOnClickListener(new OnMenuItemClickListener(RealityCheckActivity.class));
        }
        mDrawerItemsDepositLimits = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_deposit_limits);
        mDrawerItemsDepositLimits.setOnClickListener(new OnMenuItemClickListener(DepositLimitsActivity.class));

        mDrawerItemsSelfExclusion = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_self_exclusion);
        mDrawerItemsSelfExclusion.setOnClickListener(new OnMenuItemClickListener(SelfExclusionActivity.class));
        mDrawerItemsTimeOut = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_time_out);
        mDrawerItemsTimeOut.setOnClickListener(new OnMenuItemClickListener(TimeOutActivity.class));

        mDrawerItemsPersonalData = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_personal_details);
        mDrawerItemsPersonalData.setOnClickListener(new OnMenuItemClickListener(PersonalDataActivity.class));

        mDrawerItemsVerifyAccount = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_verify_account);

        // Guests sign in through WelcomeViewActivity. The drawer does not switch to the signed-in
        // menu by itself; a later setSignInViews or setSelectedItem call does that.
        mDrawerItemsSignIn = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_in);
        mDrawerItemsSignIn.setOnClickListener(new OnMenuItemClickListener(WelcomeViewActivity.class));
        mDrawerItemsLogout = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_logout);
        // Sign-out is passed to ViewController, which decides how the app reacts, rather than
        // being handled inside this class.
        mDrawerItemsLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewController.getViewController().setSignOutView();
            }
        });

        // Badge text views. The update methods write a number into them, or an empty string when
        // the count is zero, and setSelectedItem tests the message badge for empty text.
        tableCount = (TextView) mDrawerLayout.findViewById(R.id.text_table_count);
        messageCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
        favoritesCount = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_count);
        favoritesCountSignIn = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_count_sign_in);


    }

    /**
     * Sets up the header, the toolbar toggle, the account name and id, every entry icon, and the
     * visibility of optional entries. Later checks can only hide rows shown by earlier ones; for
     * example, a disabled our-apps config hides rows that the constructor showed on mobile.
     */
    private void initNavigationDrawer() {
        this.mDrawerHeader = (RelativeLayout) mDrawerLayout.findViewById(R.id.header_section);
        // On API 19 and below the header gets a fixed height from
        // nav_drawer_account_section_default_height_mobile and zero margins, replacing whatever
        // layout params it had.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.nav_drawer_account_section_default_height_mobile));
            params.setMargins(0, 0, 0, 0);
            mDrawerHeader.setLayoutParams(params);
        }
        mAccountSwitcherArrow = (ImageView) mDrawerHeader.findViewById(R.id.account_header_text_switcher);

        // Connects the toolbar's navigation button to the drawer. Its two strings are the
        // accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle((Activity) mContext,
                mDrawerLayout,
                this.mToolbar,
                R.string.navigation_drawer_opened,
                R.string.navigation_drawer_closed
        ) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passes 0 instead of the real offset, so the toggle's icon is always drawn as if
                // the drawer were closed and does not morph while the drawer slides.
                super.onDrawerSlide(drawerView, 0);
            }
        };

        // Registers the toggle so drawer open and close events reach it. syncState then matches
        // the icon to the drawer's current state.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        // Tapping the header switches between the user menu and the account menu, but only when
        // signed in; for guests the tap does nothing.
        mDrawerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataController.getInstance().isSignIn()) {
                    // The arrow is chosen from the state before the flip: from closed (false) it
                    // turns up, the account menu appears, and the flag becomes true.
                    if (isAccountOpen) {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                    } else {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                    }
                    // Must run before the flag flips, because animateContentAndLoadingIndicator
                    // reads isAccountOpen to decide which group to show. Swapping these two lines
                    // would show the wrong group.
                    animateContentAndLoadingIndicator();
                    isAccountOpen = !isAccountOpen;
                }
            }
        });
        accountName = (TextView) mDrawerRootView.findViewById(R.id.account_name);
        accountIdLayout=(RelativeLayout)mDrawerRootView.findViewById(R.id.account_id_layout);
        accountId = (TextView) mDrawerRootView.findViewById(R.id.account_id);

        // Shows the player's user name and id at build time. setSignInViews later replaces the
        // name with the profile's first and last name when a profile is loaded.
        if (DataController.getInstance().isSignIn()) {
            accountName.setText(DataController.getPlayer().getUserName());
            accountName.setVisibility(View.VISIBLE);
            accountIdLayout.setVisibility(View.VISIBLE);
            accountId.setText(DataController.getPlayer().getId());
        }
        // Menu item icons
        iconLobby = (TextView) mDrawerLayout.findViewById(R.id.icon_lobby);
        // Each icon TextView gets its glyph from the icons container, along with the matching
        // IconsTypeEnum key, through IconsUtils.
        IconsUtils.setIcon(iconLobby, DataController.getInstance().getIconsConteyner(mContext).icon_game, IconsTypeEnum.icon_game);

        iconWinners = (TextView) mDrawerLayout.findViewById(R.id.icon_winners);
        IconsUtils.setIcon(iconWinners, DataController.getInstance().getIconsConteyner(mContext).icon_winners, IconsTypeEnum.icon_winners);

        iconCashier = (TextView) mDrawerLayout.findViewById(R.id.icon_cashier);
        IconsUtils.setIcon(iconCashier, DataController.getInstance().getIconsConteyner(mContext).icon_cashier, IconsTypeEnum.icon_cashier);

        iconSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_settings);
        IconsUtils.setIcon(iconSettings, DataController.getInstance().getIconsConteyner(mContext).icon_settings, IconsTypeEnum.icon_settings);

        iconMessages = (TextView) mDrawerLayout.findViewById(R.id.icon_messages);
        IconsUtils.setIcon(iconMessages, DataController.getInstance().getIconsConteyner(mContext).icon_messages, IconsTypeEnum.icon_messages);

        iconFavorites = (TextView) mDrawerLayout.findViewById(R.id.icon_favorites_details);
        iconFavoritesSignIn = (TextView) mDrawerLayout.findViewById(R.id.icon_favorites_sign_in);
        // The guest and signed-in favorites entries use the same selected-favorites icon.
        IconsUtils.setIcon(iconFavorites, DataController.getInstance().getIconsConteyner(mContext).icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);
        IconsUtils.setIcon(iconFavoritesSignIn, DataController.getInstance().getIconsConteyner(mContext).icon_s_favorites_selected, IconsTypeEnum.icon_s_favorites_selected);

        iconOurApss = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps);
        iconOurApssLogOut = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps_logout);
        IconsUtils.setIcon(iconOurApss, DataController.getInstance().getIconsConteyner(mContext).icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);
        IconsUtils.setIcon(iconOurApssLogOut, DataController.getInstance().getIconsConteyner(mContext).icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);

        iconLiveChat = (TextView) mDrawerLayout.findViewById(R.id.icon_live_chat);
        iconLiveChatSighOut = (TextView) mDrawerLayout.findViewById(R.id.icon_live_chat_logout);
        IconsUtils.setIcon(iconLiveChat, DataController.getInstance().getIconsConteyner(mContext).icon_live_chat, IconsTypeEnum.icon_live_chat);
        IconsUtils.setIcon(iconLiveChatSighOut, DataController.getInstance().getIconsConteyner(mContext).icon_live_chat, IconsTypeEnum.icon_live_chat);

        iconAccountNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_account_normal);
        IconsUtils.setIcon(iconAccountNormal, DataController.getInstance().getIconsConteyner(mContext).icon_account, IconsTypeEnum.icon_account);
        iconPersonalDetails = (TextView) mDrawerLayout.findViewById(R.id.icon_personal_details);
        IconsUtils.setIcon(iconPersonalDetails, DataController.getInstance().getIconsConteyner(mContext).icon_personal, IconsTypeEnum.icon_personal);

        iconChangePassword = (TextView) mDrawerLayout.findViewById(R.id.icon_change_password);
        IconsUtils.setIcon(iconChangePassword, DataController.getInstance().getIconsConteyner(mContext).icon_change_password, IconsTypeEnum.icon_change_password);

        iconVerifyAccount = (TextView) mDrawerLayout.findViewById(R.id.icon_verify_account);
        IconsUtils.setIcon(iconVerifyAccount, DataController.getInstance().getIconsConteyner(mContext).icon_verify_account, IconsTypeEnum.icon_verify_account);

        iconSelfExclusion = (TextView) mDrawerLayout.findViewById(R.id.icon_self_exclusion);
        IconsUtils.setIcon(iconSelfExclusion, DataController.getInstance().getIconsConteyner(mContext).icon_self_exclusion, IconsTypeEnum.icon_self_exclusion);

        iconTimeOut = (TextView) mDrawerLayout.findViewById(R.id.icon_time_out);
        // Time-out reuses the self-exclusion icon rather than having one of its own.
        IconsUtils.setIcon(iconTimeOut, DataController.getInstance().getIconsConteyner(mContext).icon_self_exclusion, IconsTypeEnum.icon_self_exclusion);

        iconDepositLimits = (TextView) mDrawerLayout.findViewById(R.id.icon_deposit_limits);
        IconsUtils.setIcon(iconDepositLimits, DataController.getInstance().getIconsConteyner(mContext).icon_deposit_limits, IconsTypeEnum.icon_deposit_limits);

        iconLogout = (TextView) mDrawerLayout.findViewById(R.id.icon_logout);
        IconsUtils.setIcon(iconLogout, DataController.getInstance().getIconsConteyner(mContext).icon_sign_out, IconsTypeEnum.icon_sign_out);

        iconFaqNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_faq_normal);
        IconsUtils.setIcon(iconFaqNormal, DataController.getInstance().getIconsConteyner(mContext).icon_faq, IconsTypeEnum.icon_faq);

        iconCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_copyright);
        IconsUtils.setIcon(iconCopyright, DataController.getInstance().getIconsConteyner(mContext).icon_copyright, IconsTypeEnum.icon_copyright);

        iconSignIn = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_in);
        // The sign-in icon has two variants: icon_sign_in on non-mobile and icon_sign_in_dark on
        // mobile.
        if (!DataController.getInstance().isMobile()) {
            IconsUtils.setIcon(iconSignIn, DataController.getInstance().getIconsConteyner(mContext).icon_sign_in, IconsTypeEnum.icon_sign_in);
        } else {
            IconsUtils.setIcon(iconSignIn, DataController.getInstance().getIconsConteyner(mContext).icon_sign_in_dark, IconsTypeEnum.icon_sign_in_dark);
        }
        iconSignOutSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_settings);
        IconsUtils.setIcon(iconSignOutSettings, DataController.getInstance().getIconsConteyner(mContext).icon_settings, IconsTypeEnum.icon_settings);
        iconSignOutFaq = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_faq);
        IconsUtils.setIcon(iconSignOutFaq, DataController.getInstance().getIconsConteyner(mContext).icon_faq, IconsTypeEnum.icon_faq);
        iconSignOutCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_copyright);
        IconsUtils.setIcon(iconSignOutCopyright, DataController.getInstance().getIconsConteyner(mContext).icon_copyright, IconsTypeEnum.icon_copyright);


        iconRealityCheck = (TextView) mDrawerLayout.findViewById(R.id.icon_reality_check);
        IconsUtils.setIcon(iconRealityCheck, DataController.getInstance().getIconsConteyner(mContext).icon_timer, IconsTypeEnum.icon_timer);


        // Show or hide menu items according to app config and network constants
        int copyRightVisVisible = View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_copyright).setVisibility(copyRightVisVisible);
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_copyright).setVisibility(copyRightVisVisible);
        // Self-exclusion and time-out follow the app config; FAQ, deposit limits and verify follow
        // the network constants fetched by DataController.
        int selfExclusionVisible = config.isHaveSelfExclusion() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_self_exclusion).setVisibility(selfExclusionVisible);
        int timeOutVisible = config.isHaveTimeOut() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_time_out).setVisibility(timeOutVisible);

        int fagVisible = dataController.getNetworkConstants().isFaqEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_faq).setVisibility(fagVisible);
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_faq).setVisibility(fagVisible);
        int depositVisible = dataController.getNetworkConstants().isDepositLimitsEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_deposit_limits).setVisibility(depositVisible);
        int verifyVisible = dataController.getNetworkConstants().isVerifyEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_verify_account).setVisibility(verifyVisible);

        if (!dataController.getNetworkConstants().isCopyrightEnabled() && !dataController.getNetworkConstants().isFaqEnabled()) {
            mDrawerLayout.findViewById(R.id.divider_line).setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.help_other).setVisibility(View.GONE);
        } else {
            mDrawerLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.VISIBLE);
        }
        // Each feature flag here can only hide its row(s). A true flag leaves the visibility set
        // earlier by the layout or the constructor.
        if (config != null) {
            if (!config.isHaveOurApps()) {
                ourAppsMainLayoutLogOut.setVisibility(View.GONE);
                ourAppsMainLayoutLogIn.setVisibility(View.GONE);
            }
            // Live chat, our apps and settings each have two rows, one per sign-in state, and both
            // are hidden together.
            if (!config.isHaveLiveChat()) {
                liveChatMainLayoutLoginState.setVisibility(View.GONE);
                liveChatMainLayoutLogOutState.setVisibility(View.GONE);

            }
            if (!config.isHaveWinners()) {
                winnersLayout.setVisibility(View.GONE);
            }
            if (!config.isHaveMessages()) {
                messageLayout.setVisibility(View.GONE);

            }
            if (!config.isHaveCashir()) {
                cashierLayout.setVisibility(View.GONE);

            }
            if (!config.isHavePreferences()) {
                havePreferences.setVisibility(View.GONE);

            }
            if (!config.isHaveSettings()) {
                settingsLayout.setVisibility(View.GONE);
                signOutSettingsLayout.setVisibility(View.GONE);

            }

        }

    }


    /**
     * Gives the hosting activity the toolbar found inside the drawer layout, for example so it can
     * set it as its action bar.
     */
    public Toolbar getmToolbar() {
        return mToolbar;
    }

    /**
     * Despite the name, it only swaps visibility with no animation. When isAccountOpen is false it
     * shows userAccountMenu and hides userMenu; when true it does the reverse. Callers must flip
     * the flag afterwards, as the header click does.
     */
    public void animateContentAndLoadingIndicator() {
        View toAnimateShowView = isAccountOpen ? userMenu : userAccountMenu;
        View toAnimateHideView = isAccountOpen ? userAccountMenu : userMenu;
       toAnimateShowView.setVisibility(View.VISIBLE);
       toAnimateHideView.setVisibility(View.GONE);
    }

    /**
     * Returns without touching the badge while no global profile is loaded, so the previous text
     * stays.
     */
    public void updateMessageCount() {
        if (DataController.getInstance().getProfileData().getUserProfileGlobal() == null) {
            return;
        }
        // A positive count shows as its number (for example 4 gives "4"); zero or less clears the
        // badge. The empty text is what setSelectedItem uses to skip styling the message badge.
        int count = DataController.getInstance().getProfileData().getUserProfileGlobal().getUnreadCount();
        if (count > 0) {
            messageCount.setText(String.valueOf(count));
        } else {
            messageCount.setText("");
        }
    }

    /**
     * Only one of the two favorites badges is updated, chosen by the sign-in state at call time.
     * The other keeps its old text until a call made in that state.
     */
    public void updateFavoriteCount() {
        int count = FavoriteManager.getFavoriteManager().getFavoriteCount();
        if (!DataController.getInstance().isSignIn()) {
            if (count > 0) {
                favoritesCount.setText(String.valueOf(count));
            } else {
                favoritesCount.setText("");
            }
        } else {
            if (count > 0) {
                favoritesCountSignIn.setText(String.valueOf(count));
            } else {
                favoritesCountSignIn.setText("");
            }
        }
    }

    /**
     * Posts the name update to the UI thread, so it can be called from a background callback. The
     * name is first and last name joined by one space, for example "A" and "B" give "A B". Nothing
     * changes when no profile is loaded.
     */
    public void updateUserName() {
        final UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    accountName.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountIdLayout.setVisibility(View.VISIBLE);
                    accountId.setText(userProfile.getId());
                }
            });
        }
    }

    /**
     * Brings the drawer up to date for the activity ViewController reports as current: it applies
     * the sign-in menu state, restores the user or account submenu from isAccountOpen, and
     * highlights the entry for that activity. Highlighting means coloring its icon and applying
     * the TextLightSmallForLabels style to its label.
     */
    public void setSelectedItem() {
        Activity activity = ViewController.getViewController().getContext();
        RelativeLayout item = null;
        TextView text = null;
        // getColor(int) on Resources is the pre-API-23 form; it returns the packed ARGB color used
        // for the selected icon.
        int selectedColor = mContext.getResources().getColor(R.color.myTextPrimaryColorLight);
        if (DataController.getInstance().isSignIn()) {
            guestMenu.setVisibility(View.GONE);
            // Matches the header click's arrow convention: up while the account menu is open, down
            // while the user menu is shown.
            if (isAccountOpen) {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.VISIBLE);
            } else {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
            }
            // The first matching activity type wins. An activity with no branch here leaves item
            // null and highlights nothing.
            if (activity instanceof MainActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_lobby);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_lobby);
                iconLobby.setTextColor(selectedColor);
            } else if (activity instanceof CashierTabsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_cashier);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_cashier);
                iconCashier.setTextColor(selectedColor);
            } else if (activity instanceof SettingsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_settings);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_settings);
                iconSettings.setTextColor(selectedColor);
            }else if (activity instanceof OurAppsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_login);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_our_apps);
                iconOurApss.setTextColor(selectedColor);
            } else if (activity instanceof SelfExclusionActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_self_exclusion);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_self_exclusion);
                iconSelfExclusion.setTextColor(selectedColor);
            } else if (activity instanceof TimeOutActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_time_out);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_time_out);
                iconTimeOut.setTextColor(selectedColor);
            } else if (activity instanceof MessagesTabsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_messages);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_messages);
                iconMessages.setTextColor(selectedColor);
                // The message badge is restyled with a green background only when it holds a
                // count, meaning updateMessageCount saw at least one unread message.
                if (messageCount.getText() != null && !messageCount.getText().toString().isEmpty()) {
                    TextView msgCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
                    msgCount.setBackgroundColor(activity.getResources().getColor(R.color.myContentGreenColor));
                    msgCount.setTextAppearance(activity, R.style.TextLightSmallForLabels);
                }
            } else if (activity instanceof GameActivity) {
                // GameActivity counts as the favorites screen only when its current game type is
                // FAVORITE. Other game lists highlight no entry.
                if (GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                    item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_favorites_sign_in);
                    text = (TextView) mDrawerLayout.findViewById(R.id.text_favorites_sign_in);
                    iconFavoritesSignIn.setTextColor(selectedColor);
                }
            } else if (activity instanceof WinnersTabsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_winners);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_winners);
                iconWinners.setTextColor(selectedColor);
            }
        } else {
            // Guests get the guest menu reapplied first. setSignOutView also closes the drawer,
            // since the Runnable runs right away when already on the UI thread.
            setSignOutView();
            if (activity instanceof SettingsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_sign_out_settings);
                text = (TextView) mDrawerLayout.findViewById(R.id.sigh_out_settings);
                iconSignOutSettings.setTextColor(selectedColor);
            }
            else if (activity instanceof OurAppsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.our_apps_main_layout_logout);
                text = (TextView) mDrawerLayout.findViewById(R.id.text_our_apps_logout);
                iconOurApssLogOut.setTextColor(selectedColor);
            }
            else if (activity instanceof GameActivity) {
                if (GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                    item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_favorites);
                    text = (TextView) mDrawerLayout.findViewById(R.id.text_favorites);
                    iconFavorites.setTextColor(selectedColor);
                }
            } else if (activity instanceof WinnersTabsActivity) {
                item = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_winners);
                // In the guest branch the winners label is the clickable item_winners view, while
                // the signed-in branch styles text_winners.
                text = (TextView) mDrawerLayout.findViewById(R.id.item_winners);
                iconWinners.setTextColor(selectedColor);
            }
        }
        // Every branch that sets item also sets text, so checking item is enough before styling
        // the label.
        if (item != null) {
            text.setTextAppearance(activity, R.style.TextLightSmallForLabels);
        }
    }

    /**
     * Switches the drawer to guest mode on the UI thread: it clears and hides the account name and
     * id, shows the guest menu and logo, hides both signed-in groups and the avatar, and closes
     * the drawer.
     */
    public void setSignOutView() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountName.setText("");
                accountName.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.GONE);
                guestMenu.setVisibility(View.VISIBLE);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.VISIBLE);
                mDrawerLayout.closeDrawers();
                // Runs after the switch so the guest favorites badge, not the signed-in one, gets
                // the current count.
                updateFavoriteCount();
            }
        });
    }

    /**
     * Switches to signed-in mode on the UI thread. It always starts on the regular user menu with
     * the account submenu hidden, but it does not reset isAccountOpen. The next setSelectedItem
     * call reapplies that flag.
     */
    public void setSignInViews() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
                guestMenu.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.VISIBLE);
                // With no profile loaded yet, the account name keeps its earlier text, such as the
                // user name set in initNavigationDrawer.
                UserProfileGlobal userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
                if (userProfile != null) {
                    accountName.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountId.setText(userProfile.getId());
                }
                // Both helpers read the shared profile data. updateUserName posts again to the UI
                // thread, which runs at once here because this Runnable is already on it.
                updateUserName();
                updateMessageCount();

            }
        });
    }


    /**
     * Opens a fixed activity class unless it is already the current screen. The current activity
     * comes from ViewController, not from mContext.
     */
    private class OnMenuItemClickListener implements View.OnClickListener {
        private Class activityClass;

        public OnMenuItemClickListener(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View view) {
            Class currentActivityClass = ViewController.getViewController().getContext().getClass();
            // Compares exact classes, so tapping the entry for the screen already shown neither
            // starts a new instance nor finishes the current one.
            if (!activityClass.equals(currentActivityClass)) {
                Intent intent = new Intent(mContext, activityClass);
                // The preferences entry is recognized by its view id, so any other view sharing
                // this listener class never gets the extra.
                if(view.getId()== R.id.item_preferences){
                    intent.putExtra(PreferencesActivity.EXTRA_PREFERENCES,true);
                }
                mContext.startActivity(intent);
                // The activity that hosts the drawer is finished after starting the next one,
                // unless it is MainActivity or GameActivity. Those two stay on the back stack, so
                // Back returns to them.
                if (!(mContext instanceof MainActivity)
                        && !(mContext instanceof GameActivity)) {
                    ((Activity) mContext).finish();
                }
            }
        }
    }

    /**
     * Opens the favorites game list through ViewController. The stored activity class is not used
     * when handling the click.
     */
    private class OnMenuItemClickListenerForGame implements View.OnClickListener {
        private Class activityClass;

        public OnMenuItemClickListenerForGame(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when the favorites list is already the current game type, which
            // GameActivity exposes through a static getter.
            if (!GameTypesEnum.FAVORITE.equals(GameActivity.getCurrentGameType())) {
                if (!(mContext instanceof MainActivity)
                        && !(mContext instanceof GameActivity)) {
                    ((Activity) mContext).finish();
                }
                // Unlike OnMenuItemClickListener, this finishes the host activity before starting
                // the game list. The same MainActivity and GameActivity exceptions apply.
                ViewController.getViewController().startGameActivity(mContext, GameTypesEnum.FAVORITE, false);
            }
        }
    }




    /**
     * Reads the live-chat URL from the config at click time, so a config update between clicks is
     * reflected without rebuilding the drawer.
     */
    private class OnLiveChatItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String url = DataController.getInstance().getAppConfig().getMain().getLiveChatUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // ACTION_VIEW lets the system choose the app for the URI. The Intent starts from the
            // drawer's activity context, so no new-task flag is needed.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(browserIntent);
        }
    }

}
