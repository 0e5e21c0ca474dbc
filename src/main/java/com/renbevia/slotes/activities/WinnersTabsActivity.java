/*
 * Shows the winners in a two-tab pager with the balance in the toolbar. onCreate registers the
 * screen and both tab fragments with ViewController before asking NetworkController for the
 * winners, so a reply can reach them. onResume makes this screen the ViewController context and
 * asks it for a fresh balance.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.LastWinnersFragment;
import com.renbevia.slotes.fragments.TopWinnersFragment;
import com.renbevia.slotes.thirdview.CustomViewPager;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.TabPageIndicator;

/**
 * Top and last winners in two tabs; opening the screen asks for both lists (rid 55 and 56).
 */
public class WinnersTabsActivity extends AppCompatActivity {

    /**
     * Toolbar text that setBalanceOnToolBar fills.
     */
    private TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winners_tabs);
        UtilsDevice.initBackToolbar(this, getString(R.string.winners_title));
        balance = (TextView) findViewById(R.id.toolbar_balance);
        ViewController.getViewController().setWinnersActivity(this);

        // Both tabs are registered before the request: a reply may come before the pager's first
        // layout creates their views, and updateWinnersList needs both.
        final TopWinnersFragment top = TopWinnersFragment.newInstance();
        final LastWinnersFragment last = LastWinnersFragment.newInstance();
        ViewController.getViewController().setTopWinnersFragment(top);
        ViewController.getViewController().setLastWinnersFragment(last);
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both tab fragments and their views alive, so an
        // update for the hidden tab still lands in a live view.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances that were handed to ViewController, so the registered
                // fragments are the ones on screen.
                return position == 0 ? top : last;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from string resources and are upper-cased in the default locale.
                return getString(position == 0 ? R.string.top_winners_tab : R.string.last_winners_tab).toUpperCase();
            }
        });
        ((TabPageIndicator) findViewById(R.id.main_tpi)).setViewPager(pager);
        NetworkController.getNetworkController().getWinners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
        ViewController.getViewController().updateBalance();
    }

    public void setBalanceOnToolBar(String balanceWithFormat, String currency) {
        // Joins the two parts with one space, e.g. "1,250.00" and "EUR" give "1,250.00 EUR".
        balance.setText(balanceWithFormat + " " + currency);
    }
}
