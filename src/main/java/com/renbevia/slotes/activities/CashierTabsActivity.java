/*
 * Shows a cashier screen with a toolbar, a calendar button and a tab pager whose tabs are chosen
 * from the app config's main-balance, deposit and withdraw flags. onCreate stores the resources
 * and config in static fields, builds the tab order, registers with ViewController and sets up the
 * toolbar and pager; if the config or calendar icon is missing, it opens the welcome screen and
 * finishes. The calendar button opens a date-range dialog whose result goes back to the history
 * fragment shown by the current tab. getPageTitle, openCalendarView and onPageSelected each repeat
 * the same tab-position mapping. When the EXTRA_CASHIER flag is set and reality checks are on,
 * onResume and onPause start and cancel a countdown kept in DataController.
 */
package com.renbevia.slotes.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.controllers.containers.IconsTypeEnum;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.fragments.CasinoHistoryFragment;
import com.renbevia.slotes.fragments.DepositFragment;
import com.renbevia.slotes.fragments.MainHistoryFragment;
import com.renbevia.slotes.fragments.WalletFragment;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.renbevia.slotes.interfaces.OnRealityCheckDialogListener;
import com.renbevia.slotes.thirdview.CustomCalendar;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.IconsUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static fields config, manager and resources are shared with the nested adapter and enum and hold
 * the values from the most recent onCreate.
 */
public class CashierTabsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener{

	private static AppConfig config;

	/**
	 * Each constant's display name is read from the static resources field when the enum is first
	 * initialized, so onCreate assigns resources before it touches any Tab.
	 */
	public enum Tab{
		WALLET(resources.getString(R.string.tab_wallet_cashier_view)),
		MAIN_HISTORY(resources.getString(R.string.tab_main_history_cashier_view)),
		CASINO_HISTORY(resources.getString(R.string.tab_casino_history_cashier_view)),
		DEPOSIT(resources.getString(R.string.tab_deposit_cashier_view)),
		WITHDRAW(resources.getString(R.string.tab_withdraw_cashier_view));

        private final String name;

        Tab(String displayName) {
            this.name = displayName;
        }

        /**
         * Compares against the display name rather than the constant name, and returns false for
         * null.
         */
        public boolean equalsName (String otherName){
            return (otherName != null) && name.equals(otherName);

        }

        public String toString() {
            return name;
        }
    }

	/**
	 * Keeps one fragment per tab in mFragments, parallel to mTabs, so a tab's position in mTabs is
	 * also its page position.
	 */
	private static class PagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Looked up once by reflection; if the lookup fails the field stays null and fragment
		 * reuse in the constructor is skipped.
		 */
		private static final Field sActiveField;
		static {
			Field f = null;
			try {
				f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
				f.setAccessible(true);
			} catch (Exception e) {}
			sActiveField = f;
		}

		Tab[] mTabs;
		Fragment[] mFragments;


		/**
		 * After a configuration change, the fragment manager may already hold the tab fragments.
		 * They are put back into their slots so getItem returns them instead of creating
		 * duplicates.
		 */
		public PagerAdapter(FragmentManager fm, Tab[] tabs) {
			super(fm);
			mTabs = tabs;
			mFragments = new Fragment[mTabs.length];

			// Reuse fragments the fragment manager already holds
			try {
				// A null sActiveField or any other failure here is swallowed, which leaves every
				// slot empty and lets getItem create new fragments.
				ArrayList<Fragment> mActive = (ArrayList<Fragment>) sActiveField.get(fm);
				if(mActive != null) {
					for (Fragment f : mActive) {
						if(f instanceof WalletFragment)
							setFragment(Tab.WALLET, f);
						else if(f instanceof MainHistoryFragment)
							setFragment(Tab.MAIN_HISTORY, f);
						else if(f instanceof CasinoHistoryFragment)
							setFragment(Tab.CASINO_HISTORY, f);
						else if(f instanceof DepositFragment)
							setFragment(Tab.DEPOSIT, f);
						else if(f instanceof WithdrawFragment)
							setFragment(Tab.WITHDRAW, f);
					}
				}
			} catch (Exception e) {}
		}


		/**
		 * Only tabs present in mTabs get a slot, so a held fragment for a tab missing from this
		 * layout is ignored. A later fragment of the same type overwrites an earlier one.
		 */
		private void setFragment(Tab tab, Fragment f) {
			for (int i = 0; i < mTabs.length; ++i) {
				if (mTabs[i] == tab) {
					mFragments[i] = f;
					break;
				}
			}
		}

		/**
		 * Creates each tab's fragment lazily on first request and caches it, so repeated calls for
		 * one position return the same instance.
		 */
		@Override
		public Fragment getItem(int position) {
			if (mFragments[position] == null) {
				switch (mTabs[position]) {
				case WALLET:
					mFragments[position] = WalletFragment.newInstance();
					break;
				case MAIN_HISTORY:
					mFragments[position] = MainHistoryFragment.newInstance();
					break;
				case CASINO_HISTORY:
					mFragments[position] = CasinoHistoryFragment.newInstance();
					break;
                case DEPOSIT:
                    mFragments[position] = DepositFragment.newInstance();
                    break;
				case WITHDRAW:
                    mFragments[position] = WithdrawFragment.newInstance();
                    break;
				}
			}

			return mFragments[position];
		}

		/**
		 * The positions must match the tab order built in onCreate. For example, with no main
		 * balance, deposit off and withdraw on, the tabs are WALLET, CASINO_HISTORY, WITHDRAW, so
		 * position 2 gets the withdraw title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			if(config != null) {
				if(!config.getPayment().isHaveMainBalance()) {
					switch (position) {
						case 0:
							return resources.getString(R.string.tab_wallet_cashier_view).toUpperCase();
						case 1:
							return resources.getString(R.string.tab_casino_history_cashier_view).toUpperCase();
						case 2:
							if (!config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
								return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();
							} else {
								return resources.getString(R.string.tab_deposit_cashier_view).toUpperCase();
							}
						case 3:
							return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();

					}
				} else {
					switch (position) {
						case 0:
							return resources.getString(R.string.tab_wallet_cashier_view).toUpperCase();
                        case 1:
                            return resources.getString(R.string.tab_main_history_cashier_view).toUpperCase();
                        case 2:
                            return resources.getString(R.string.tab_casino_history_cashier_view).toUpperCase();
                        case 3:
                            if (!config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
                                return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();
                            } else {
                                return resources.getString(R.string.tab_deposit_cashier_view).toUpperCase();
                            }
                        case 4:
                            return resources.getString(R.string.tab_withdraw_cashier_view).toUpperCase();

					}
				}

			}

			// Used when config is null or the position falls outside the switch cases. It
			// upper-cases the tab's own display name.
			return mTabs[position].toString().toUpperCase();
		}

		/**
		 * The count follows mFragments, which is sized to the tab array in the constructor.
		 */
		@Override
		public int getCount() {
			return mFragments.length;
		}
	}



	private ToolbarManager mToolbarManager;
	private DrawerLayout mDrawerLayout;
	private View toolbarContent;


	/**
	 * Static so getManager can return it without an instance; it holds the fragment manager of the
	 * last created activity.
	 */
	private static FragmentManager manager;

    private ViewController viewController;

    /**
     * Intent extra key that marks the screen as opened from the web view and enables the
     * reality-check timer.
     */
    public static String EXTRA_CASHIER = "isFromWebView";

    private boolean isFromWebView;

    /**
     * Set in onResume and cancelled in onPause; onContinue replaces it with a new timer.
     */
    private CountDownTimer countDownTimerCashier;


    /*Tabs*/
    private PagerAdapter mPagerAdapter;

    private CustomViewPager mCustomViewPager;

    private TabPageIndicator mTabPageIndicator;

    private TextView title;

    /**
     * Tab order for the pager; stays null when config is null.
     */
    private Tab[] mItems;

    private TextView calendar;

    private Loader loader;

    private Calendar from;

    private Calendar to;



    /**
     * Static so the Tab enum and PagerAdapter can read strings; assigned in onCreate before any
     * Tab is used.
     */
    private static Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_tabs);
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			// Stays false when the intent has no extras or no such extra.
			isFromWebView = bund.getBoolean(EXTRA_CASHIER);
		}

        // Must run before the tab arrays below, because the first use of Tab reads this field.
        resources = getResources();

        manager = getSupportFragmentManager();


	    config = DataController.getInstance().getAppConfig();

        // The four flag checks in each branch cover every deposit and withdraw combination, so
        // exactly one of them assigns mItems. WALLET always comes first, and MAIN_HISTORY is
        // included only when the main balance is on.
        if(config!= null) {
            if (!config.getPayment().isHaveMainBalance()) {
                if (!config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.CASINO_HISTORY, Tab.WITHDRAW};
                }
                if (!config.getMain().isHaveWithdraw() && config.getMain().isHaveDeposit()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.CASINO_HISTORY, Tab.DEPOSIT};
                }
                if (!config.getMain().isHaveDeposit() && !config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.CASINO_HISTORY};
                }
                if (config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.CASINO_HISTORY, Tab.DEPOSIT, Tab.WITHDRAW};
                }
            } else {
                if (!config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY, Tab.WITHDRAW};
                }
                if (!config.getMain().isHaveWithdraw() && config.getMain().isHaveDeposit()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY, Tab.DEPOSIT};
                }
                if (!config.getMain().isHaveDeposit() && !config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY};
                }
                if (config.getMain().isHaveDeposit() && config.getMain().isHaveWithdraw()) {
                    mItems = new Tab[]{Tab.WALLET, Tab.MAIN_HISTORY, Tab.CASINO_HISTORY, Tab.DEPOSIT, Tab.WITHDRAW};
                }
            }
        }


        // Registers this activity so other code can reach it through ViewController.
        viewController = ViewController.getViewController();
        viewController.setCashierTabsActivity(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The UI is built only when the config and the calendar icon both exist. Otherwise the
        // user is sent to the welcome screen and this activity finishes.
        if(DataController.getInstance().getAppConfig() != null && DataController.getInstance().getIconsConteyner(this) != null
                && DataController.getInstance().getIconsConteyner(this).icon_calendar != null){
            toolbarContent = findViewById(R.id.toolbar_content);
            toolbarContent.setVisibility(View.VISIBLE);
            this.calendar = (TextView) findViewById(R.id.action_open_calendar_view);
            // Hidden at start because page 0 is the wallet; onPageSelected shows it on the history
            // tabs.
            this.calendar.setVisibility(View.GONE);
            IconsUtils.setIcon(calendar, DataController.getInstance().getIconsConteyner(this).icon_calendar, IconsTypeEnum.icon_calendar);
            this.calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCalendarView();
                }
            });

            this.loader = (Loader) findViewById(R.id.loading_view);

            // initTabs must follow the calendar lookup, because its page listener changes the
            // calendar's visibility.
            initToolbar();
            initTabs();
            startLoader();

			NetworkController.getNetworkController().getUserProfile();
        }else{
            WelcomeViewActivity.startActivity(this,true);
            finish();
        }

    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        title  = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.menu_view_cashier));
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));

		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The navigation icon acts as a back button: isBackState keeps it in back mode, and a
        // click finishes the activity instead of opening a drawer.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                finish();
            }

			@Override
			public boolean isBackState() {
				return true;
			}

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar can return null; the exception is caught and only printed.
		try {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

        mToolbarManager.registerOnToolbarGroupChangedListener(this);

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early when there is no data. Otherwise, for any request or result code, it
		// passes the "data" extra to the deposit fragment's payment view.
		if (data == null) {return;}
		String dataString = data.getStringExtra("data");
		viewController.getDepositFragment().getPaymentView().resultHandlerPayment(dataString);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// The home button opens the drawer at the start edge, and the item is still passed on
			// to super.
			case android.R.id.home:
				mDrawerLayout.openDrawer(Gravity.START);
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}


    /**
     * Loads the dialog's starting range from the history fragment on the current tab. With a main
     * balance, tab 1 is main history and tab 2 is casino history; on any other tab, from and to
     * keep their earlier values.
     */
    private void openCalendarView(){
		final MainHistoryFragment hf = viewController.getMainHistoryFragment();
		final CasinoHistoryFragment chf = viewController.getCasinoHistoryFragment();
		final int currentTab = mCustomViewPager.getCurrentItem();
		if(config != null && config.getPayment().isHaveMainBalance()){
			switch (currentTab){
				case 1:
					this.from = hf.getFrom();
					this.to = hf.getTo();
					break;
				case 2:
					this.from = chf.getFrom();
					this.to = chf.getTo();
					break;
			}
		}else {
			this.from = chf.getFrom();
			this.to = chf.getTo();
		}

		final CustomCalendar calendar = new CustomCalendar(from, to);
		calendar.setDoneOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
				// currentTab is captured when the dialog opens, so a tab change while it is open
				// does not redirect the result. The chosen fragment gets the new range and
				// historyCall reloads it.
				if(currentTab == 1) {
					if(config != null && !config.getPayment().isHaveMainBalance()) { //if do not have main balance set for casino
						chf.setFrom(calendar.getFrom());
						chf.setTo(calendar.getTo());
						chf.historyCall();
					}else{
						hf.setFrom(calendar.getFrom());
						hf.setTo(calendar.getTo());
						hf.historyCall();
					}
            	} else {
					// Tab 2 is a history tab only with a main balance; otherwise it is deposit or
					// withdraw, and the chosen dates are discarded.
					if(config != null && config.getPayment().isHaveMainBalance()) {
						chf.setFrom(calendar.getFrom());
						chf.setTo(calendar.getTo());
						chf.historyCall();
					}

				}
            	calendar.dismiss();
        	}
    	});
		calendar.setCancelOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
				
				calendar.dismiss();
        	}
		});
    	calendar.show(getSupportFragmentManager(),"dialog");

    }


    private void initTabs(){
        mCustomViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.main_tpi);

		// Five covers the largest tab set, so all pages stay alive and their cached fragments are
		// not torn down when the user swipes.
		mCustomViewPager.setOffscreenPageLimit(5);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        mCustomViewPager.setAdapter(mPagerAdapter);

        mTabPageIndicator.setViewPager(mCustomViewPager);

        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the calendar only on history tabs: position 1 always, and position 2 only
                // with a main balance, when it is casino history.
                switch(position){
                    case 1:
                        calendar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if(config != null && config.getPayment().isHaveMainBalance()) {
                            calendar.setVisibility(View.VISIBLE);
                        }else{
                            calendar.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        calendar.setVisibility(View.GONE);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the wallet tab, matching the calendar being hidden in onCreate.
        mCustomViewPager.setCurrentItem(0);

    }


    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(CashierTabsActivity.this);
		// The countdown runs only when reality checks are on and the screen came from the web
		// view.
		if(config.getMain().isHaveRealityCheck() && isFromWebView) {

			// Remaining time under one second is not resumed, so no timer starts.
			if(DataController.getInstance().getTimerActiveTime() >= 1000) {
				DataController.getInstance().setFromCashierActivity(true);
				// Named, so that Continue can start a new timer that counts a full period.
				class CashierTimer extends CountDownTimer {
					CashierTimer(long millisInFuture) {
						// Ticks once per second.
						super(millisInFuture, 1000);
					}

					@Override
					public void onTick(long millisUntilFinished) {
						// Stores the remaining time on each tick, so pausing and resuming restarts
						// from the last stored value rather than the full period.
						DataController.getInstance().setTimerActiveTime(millisUntilFinished);
					}

					@Override
					public void onFinish() {
						DataController.getInstance().setFromCashierActivity(false);

						// When the countdown reaches zero, the flag is cleared and the
						// reality-check dialog is shown with the message kept in DataController.
						DialogUtils.showRealityCheckDialog(CashierTabsActivity.this, DataController.getInstance().getRealityCheckDialogMsg(), getResources().getString(R.string.end), new OnRealityCheckDialogListener() {
							@Override
							public void onContinue() {
								// Continuing resets the stored remaining time to the full user
								// active time and counts it down again.
								DataController.getInstance().setTimerActiveTime(DataController.getInstance().getUserActiveTime());
								countDownTimerCashier = new CashierTimer(DataController.getInstance().getUserActiveTime()).start();
							}

							@Override
							public void onEndAndCashier() {
								// Ending closes the web view activity if it is still alive; this
								// activity stays open.
								if(viewController.getWebViewActivity() != null && !viewController.getWebViewActivity().isFinishing()){
									viewController.getWebViewActivity().finish();
								}

							}
						});

					}
				}
				// Resumes from the stored remaining time. For example, with 45000 ms stored, it
				// counts down from 45 seconds and writes each second's value back.
				countDownTimerCashier = new CashierTimer(DataController.getInstance().getTimerActiveTime()).start();
			}


		}
    }
    /**
     * Posts to the UI thread so network code can call it from any thread. loader is null when
     * onCreate took the welcome-screen branch.
     */
    public void startLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loader != null) {
                    loader.start();
                }
            }
        });

    }

    public void disableLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loader != null) {
                    loader.end();
                }
            }
        });

    }

    @Override
	protected void onDestroy(){
        super.onDestroy();
        
        
	}

    @Override
    public void onPause() {
        super.onPause();
		// Uses the same conditions as onResume, so the timer started there is stopped while the
		// activity is not in front.
		if(config.getMain().isHaveRealityCheck() && isFromWebView) {

			if(DataController.getInstance().getTimerActiveTime() >= 1000) {
				countDownTimerCashier.cancel();
				countDownTimerCashier = null;
			}
		}

    }

	/**
	 * Returns the fragment manager of the most recently created instance, which other classes use.
	 */
	public static FragmentManager getManager() {
		return manager;
	}

	@Override
	protected void onStop() {
		super.onStop();
		


	}
	

    @Override
	public void onToolbarGroupChanged(int oldGroupId, int groupId) {
	}

	
	// FullScreenMode
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void windowFocusChanged() {
		// Lets content draw behind the system bars and hides the status and navigation bars.
		// Sticky immersive mode brings them back only briefly on a swipe.
		if (getWindow().getDecorView() != null) {
			getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		}
	}

}
