/*
 * The lobby, which is also the app's entry point. It runs the one-time set-up and leaves for the
 * welcome screen when the app is blocked. Then it builds its views and calls loadLobby. loadLobby
 * starts the loader and polls with countryCheck until the geo lookup's country details exist, then
 * requests games, options and slider. Replies come back through updateAllViews, updateSlider,
 * showNoInternetDialog and the sign-in and balance setters. Each posts to the UI thread, so
 * network threads may call them.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.RecyclerViewAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.SliderItem;
import com.renbevia.slotes.fragments.SearchFragment;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.thirdview.HorizontalGameItemView;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The lobby: slider, a horizontal row of casino games, entries to the game lists, search and the
 * navigation drawer. Games, options and slider are requested once the geo lookup has stored the
 * country details, which the games calls read unchecked.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Also the limit passed by GameActivity's filtered requests.
     */
    public static final int GAMES_LIMIT = 60;
    /**
     * Milliseconds between checks for the country details.
     */
    private static final long COUNTRY_POLL_DELAY = 300L;

    private ViewController viewController;
    private DrawerLayout drawerLayout;
    private NavigationDrawer navigationDrawer;
    private Loader loader;
    private HorizontalGameItemView horizontalCasinoGameItem;
    private RecyclerView sliderView;
    private SliderAdapter sliderAdapter;
    private TextView balanceText;
    private TextView currencyText;
    private View balanceLayout;
    private View signInButton;
    /**
     * Created with the activity, so countryCheck runs on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Waits for the asynchronous geo lookup; the games, options and slider calls need its country
     * code.
     */
    private final Runnable countryCheck = new Runnable() {
        @Override
        public void run() {
            if (DataController.getInstance().getCountryDetails() != null) {
                // Each request is sent once per successful check, and the polling then stops.
                NetworkController.getNetworkController().getAllGamesAndOptions(MainActivity.this, GAMES_LIMIT);
                NetworkController.getNetworkController().getSliderGames();
            } else {
                // Re-posts itself with no cap on attempts. Only the country details arriving,
                // loadLobby or onDestroy stop it.
                handler.postDelayed(this, COUNTRY_POLL_DELAY);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the process starts here, without the welcome screen, the one-time set-up runs now.
        // A blocked app goes to the welcome screen, which shows only that.
        WelcomeViewActivity.initApp(this);
        // Read after initApp, which runs the set-up this config comes from.
        if (DataController.getInstance().getAppConfig().getMain().isAppBlocked()) {
            WelcomeViewActivity.startActivity(this, true);
            // Finished so the lobby does not stay behind the welcome screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        viewController = ViewController.getViewController();
        // Registered before any request goes out, so replies can reach this lobby.
        viewController.setMainActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.app_name);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawer = new NavigationDrawer(drawerLayout);
        viewController.setNavigationDrawer(navigationDrawer);

        loader = (Loader) findViewById(R.id.loading_view);
        balanceLayout = findViewById(R.id.toolbar_balance_layout);
        balanceText = (TextView) findViewById(R.id.toolbar_balance);
        currencyText = (TextView) findViewById(R.id.toolbar_currency);
        signInButton = findViewById(R.id.lobby_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.goToSignIn();
            }
        });

        View search = findViewById(R.id.lobby_search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up by class name, so a repeated tap while search is open adds no second
                // copy.
                if (getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName()) == null) {
                    viewController.addFragment(new SearchFragment(), getSupportFragmentManager());
                }
            }
        });

        horizontalCasinoGameItem = (HorizontalGameItemView) findViewById(R.id.lobby_casino_games);
        horizontalCasinoGameItem.getGamesAdapter().setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
                GameItem game = (GameItem) item.getTag();
                if (game != null) {
                    viewController.playOptionClick(MainActivity.this, game);
                }
            }
        });

        sliderView = (RecyclerView) findViewById(R.id.lobby_slider);
        sliderView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sliderAdapter = new SliderAdapter(this);
        sliderView.setAdapter(sliderAdapter);

        setGameTypeEntry(R.id.lobby_see_all_casino, GameTypesEnum.CASINO);
        setGameTypeEntry(R.id.lobby_jackpot_games, GameTypesEnum.JACKPOT);
        setGameTypeEntry(R.id.lobby_favorites, GameTypesEnum.FAVORITE);

        // setSignInViews also starts the preferences check for signed-in profiles.
        if (DataController.getInstance().isSignIn()) {
            setSignInViews();
        } else {
            setSignOutViews();
        }
        // Called last, once every view the replies update exists.
        loadLobby();
    }

    private void setGameTypeEntry(int viewId, final GameTypesEnum gameType) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewController.startGameActivity(MainActivity.this, gameType, false);
            }
        });
    }

    private void loadLobby() {
        // Any pending check is removed before posting, so a retry from the warning dialog never
        // runs two polls side by side.
        startLoadr();
        handler.removeCallbacks(countryCheck);
        handler.post(countryCheck);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
        // Another screen may have put its own drawer in ViewController; the lobby's is used again.
        viewController.setNavigationDrawer(navigationDrawer);
        navigationDrawer.updateFavoriteCount();
        // Refreshes the casino row, whose favourite marks may have changed on another screen.
        horizontalCasinoGameItem.notifyAdapter();
        viewController.updateBalance();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so it cannot send requests after the lobby is gone.
        handler.removeCallbacks(countryCheck);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called after the casino games list has been stored.
     */
    public void updateAllViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                horizontalCasinoGameItem.notifyAdapter();
                // The games reply and the slider reply each end the loader, whichever arrives.
                loader.end();
            }
        });
    }

    /**
     * Called after the slider items have been stored.
     */
    public void updateSlider() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list becomes an empty one in setItems, so the slider is hidden in that
                // case too.
                sliderAdapter.setItems(DataController.getInstance().getSliderList());
                sliderView.setVisibility(sliderAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                loader.end();
            }
        });
    }

    public void startLoadr() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    public void stopLoadr() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * The warning's button closes it and asks for the lobby data again.
     */
    public void showNoInternetDialog(final int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
                DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(msgId), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cleared first, so a quick second tap cannot dismiss
                        // again or start a second load. The button's tag holds its dialog.
                        v.setOnClickListener(null);
                        ((com.rey.material.app.Dialog) v.getTag()).dismiss();
                        loadLobby();
                    }
                });
            }
        });
    }

    public void setSignInViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInButton.setVisibility(View.GONE);
                viewController.updateBalance();
                // A signed-in profile that has not passed GDPR is asked for its choices (rid 36).
                viewController.startPreferencesActivity(false);
            }
        });
    }

    public void setSignOutViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signInButton.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.GONE);
                // Texts are cleared so a later sign-in does not briefly show the previous balance.
                balanceText.setText("");
                currencyText.setText("");
            }
        });
    }

    public void setBalanceOnToolBar(final String balance, final String currency) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                balanceText.setText(balance);
                currencyText.setText(currency);
                balanceLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public HorizontalGameItemView getHorizontalCasinoGameItem() {
        return horizontalCasinoGameItem;
    }

    /**
     * Slider banners; a tap asks for the banner's game and opens it through the play options
     * (NetworkController.getGameById makes the banner clickable again).
     */
    private class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderHolder> {
        private final Context context;
        private List<SliderItem> items = new ArrayList<>();

        SliderAdapter(Context context) {
            this.context = context;
        }

        void setItems(List<SliderItem> sliderItems) {
            // A null list becomes empty, so getItemCount and onBindViewHolder never see null.
            items = sliderItems != null ? sliderItems : new ArrayList<SliderItem>();
            notifyDataSetChanged();
        }

        @Override
        public SliderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            // Width comes from the lobby_slider_item_width dimension, and height fills the slider.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) context.getResources().getDimension(R.dimen.lobby_slider_item_width), ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new SliderHolder(imageView);
        }

        @Override
        public void onBindViewHolder(SliderHolder holder, int position) {
            final SliderItem sliderItem = items.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // No load is started for a banner without an image.
            if (!TextUtils.isEmpty(sliderItem.getImage())) {
                Picasso.with(context).load(sliderItem.getImage()).into(imageView);
            }
            // Made clickable again on every bind, because a tap disables the view.
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled so repeated taps do not send several game requests; the view is
                    // handed to getGameById along with the game id.
                    v.setClickable(false);
                    startLoadr();
                    NetworkController.getNetworkController().getGameById(MainActivity.this, sliderItem.getGameId(), v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class SliderHolder extends RecyclerView.ViewHolder {
            SliderHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
