/*
 * Shows a grid of games of one GameTypesEnum, and opens a tapped game through ViewController's
 * play options. The type is read from a static field written before launch and copied into an
 * instance field. onResume writes it back, and onPause clears it when this list closes. Games come
 * from DataController's cache, or else from NetworkController.getGamesByFilter. The reply is
 * stored with setGameItemsArray and drawn by updateAllViewsGames. The favourites list is read from
 * FavoriteManager instead.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.adapters.RecyclerViewAdapter;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.Categories;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.entities.slots.Providers;
import com.renbevia.slotes.interfaces.OnRealityCheckDialogListener;
import com.renbevia.slotes.navigationDrawer.NavigationDrawer;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.rey.material.widget.Spinner;

import java.util.List;

/**
 * The games of one type (casino, jackpot or favourites). The type is handed over through the
 * static setter before the screen starts (ViewController.startGameActivity). Casino and jackpot
 * lists can be filtered by category and provider; the favourites list drops a game whose
 * favourite is removed.
 */
public class GameActivity extends AppCompatActivity {

    /**
     * Shared by all instances: it holds the type of the list most recently created or resumed, and
     * is null once that list finishes.
     */
    private static GameTypesEnum currentGameType;

    /**
     * This instance's own copy, so a later setCurrentGameType for another screen does not change
     * what this list shows.
     */
    private GameTypesEnum gameType;
    private ViewController viewController;
    private DrawerLayout drawerLayout;
    private NavigationDrawer navigationDrawer;
    private Loader loader;
    private RecyclerViewAdapter adapter;
    private List<GameItem> gameItems;
    private TextView emptyText;
    private TextView balanceText;
    private TextView currencyText;
    private View balanceLayout;
    private Spinner categorySpinner;
    private Spinner providerSpinner;
    /**
     * Spinner positions last requested, where 0 means "all"; a position p above 0 maps to entry
     * p-1 of DataController's categories or providers.
     */
    private int selectedCategory = 0;
    private int selectedProvider = 0;

    public static GameTypesEnum getCurrentGameType() {
        return currentGameType;
    }

    public static void setCurrentGameType(GameTypesEnum gameType) {
        currentGameType = gameType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views or fields are set up on this path.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        setContentView(R.layout.activity_game);
        // Casino is the default when no type was set; the choice is written back so the static
        // field matches this list.
        gameType = currentGameType != null ? currentGameType : GameTypesEnum.CASINO;
        currentGameType = gameType;
        viewController = ViewController.getViewController();
        viewController.setGameActivity(this);
        viewController.setContext(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView title = (TextView) findViewById(R.id.title);
        switch (gameType) {
            case JACKPOT:
                title.setText(R.string.lobby_jackpot_games);
                break;
            case FAVORITE:
                title.setText(R.string.lobby_favorites);
                break;
            default:
                title.setText(R.string.lobby_casino_games);
                break;
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawer = new NavigationDrawer(drawerLayout);

        loader = (Loader) findViewById(R.id.loading_view);
        emptyText = (TextView) findViewById(R.id.game_empty);
        balanceLayout = findViewById(R.id.toolbar_balance_layout);
        balanceText = (TextView) findViewById(R.id.toolbar_balance);
        currencyText = (TextView) findViewById(R.id.toolbar_currency);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.game_list);
        // Two columns when DataController.isMobile(), four otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(this, DataController.isMobile() ? 2 : 4));
        adapter = new RecyclerViewAdapter(this);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
                // The game is read from the holder's tag, and a holder without one is ignored.
                GameItem game = (GameItem) item.getTag();
                if (game != null) {
                    viewController.playOptionClick(GameActivity.this, game);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        initFilters();

        // A cached list is shown directly. Only a null cache for casino or jackpot triggers a
        // request. A null favourites list is drawn as it is, which shows the empty text.
        gameItems = DataController.getInstance().getAllGames(gameType);
        if (gameItems == null && gameType != GameTypesEnum.FAVORITE) {
            requestGames();
        } else {
            updateAllViewsGames();
        }

        // The "isOpenDialog" extra makes the reality check dialog appear as soon as the list
        // opens.
        if (getIntent().getBooleanExtra("isOpenDialog", false)) {
            showRealityCheckDialog();
        }
    }

    /**
     * Category and provider spinners for casino and jackpot games. Position 0 of each is "all",
     * which leaves that filter out (the jackpot list keeps its own category). Hidden when there
     * is nothing to filter by.
     */
    private void initFilters() {
        View filters = findViewById(R.id.game_filters);
        categorySpinner = (Spinner) findViewById(R.id.game_category_spinner);
        providerSpinner = (Spinner) findViewById(R.id.game_provider_spinner);
        // Favourites have no filters, and without DataController options there are no titles to
        // fill the spinners.
        if (gameType == GameTypesEnum.FAVORITE || DataController.getInstance().getOptions() == null) {
            filters.setVisibility(View.GONE);
            return;
        }
        filters.setVisibility(View.VISIBLE);
        categorySpinner.setAdapter(createFilterAdapter(getString(R.string.lobby_all_categories), DataController.getInstance().getCategoriesTitles()));
        providerSpinner.setAdapter(createFilterAdapter(getString(R.string.lobby_all_providers), DataController.getInstance().getProvidersTitles()));
        // Both filters start at "all", matching the initial selectedCategory and selectedProvider
        // of 0.
        categorySpinner.setSelection(0);
        providerSpinner.setSelection(0);
        // One listener serves both spinners and reads both positions, so a change to either sends
        // one request with the full filter pair.
        Spinner.OnItemSelectedListener listener = new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                int category = categorySpinner.getSelectedItemPosition();
                int provider = providerSpinner.getSelectedItemPosition();
                // Compared with the last requested positions, so a selection event that changes
                // nothing, such as the initial 0, sends no request.
                if (category != selectedCategory || provider != selectedProvider) {
                    selectedCategory = category;
                    selectedProvider = provider;
                    requestGames();
                }
            }
        };
        categorySpinner.setOnItemSelectedListener(listener);
        providerSpinner.setOnItemSelectedListener(listener);
    }

    private ArrayAdapter<String> createFilterAdapter(String all, String[] titles) {
        // Prepends the "all" entry. With 3 titles, items has length 4: items[0] is "all" and the
        // titles sit at 1 to 3, which is why requestGames subtracts one.
        String[] items = new String[titles.length + 1];
        items[0] = all;
        System.arraycopy(titles, 0, items, 1, titles.length);
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<>(this, R.layout.row_spn, items);
        filterAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        return filterAdapter;
    }

    /**
     * Asks for the games with the chosen option ids; the reply comes back through
     * setGameItemsArray and updateAllViewsGames.
     */
    private void requestGames() {
        // The jackpot list keeps NetworkController.JACKPOT_CATEGORY while the category filter is
        // at "all"; a chosen category replaces it. Casino at "all" sends null.
        String category = gameType == GameTypesEnum.JACKPOT ? NetworkController.JACKPOT_CATEGORY : null;
        String provider = null;
        if (selectedCategory > 0) {
            // Position 2, for example, reads getCategories().get(1) and sends that category's id
            // as a string.
            Categories categories = DataController.getInstance().getCategories().get(selectedCategory - 1);
            category = String.valueOf(categories.getId());
        }
        if (selectedProvider > 0) {
            Providers providers = DataController.getInstance().getProviders().get(selectedProvider - 1);
            provider = String.valueOf(providers.getId());
        }
        loader.start();
        // The loader started here is ended by updateAllViewsGames once the reply is drawn.
        NetworkController.getNetworkController().getGamesByFilter(category, provider, 0, MainActivity.GAMES_LIMIT);
    }

    private void showRealityCheckDialog() {
        DialogUtils.showRealityCheckDialog(this, DataController.getInstance().getRealityCheckDialogMsg(), getString(R.string.end), new OnRealityCheckDialogListener() {
            @Override
            public void onContinue() {
                // Continue resets the timer to the user's active time stored in DataController.
                DataController.getInstance().setTimerActiveTime(DataController.getInstance().getUserActiveTime());
            }

            @Override
            public void onEndAndCashier() {
                // The other choice leaves for the cashier through ViewController.
                viewController.startCashierActivityFromWebView(false);
            }
        });
    }

    /**
     * Only stores the list; nothing is redrawn until updateAllViewsGames is called.
     */
    public void setGameItemsArray(List<GameItem> gameItemsArray) {
        this.gameItems = gameItemsArray;
    }

    public void updateAllViewsGames() {
        // Posted to the UI thread, because this is also how the network reply redraws the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
                adapter.setGameItemList(gameItems);
                adapter.notifyDataSetChanged();
                // The empty text is shown for both a null and an empty list.
                emptyText.setVisibility(gameItems == null || gameItems.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * A favourite changed: the favourites list is read again, other lists only redraw their icons.
     */
    public void updateFavoritRemove() {
        // Only the favourites list changes its contents. Other lists keep their games and just
        // redraw, so their favourite marks update.
        if (gameType == GameTypesEnum.FAVORITE) {
            gameItems = FavoriteManager.getFavoriteManager().getFavoriteList();
        }
        updateAllViewsGames();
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

    @Override
    protected void onResume() {
        super.onResume();
        // A resumed list takes the static type back, so it matches the list in front again.
        currentGameType = gameType;
        viewController.setContext(this);
        viewController.setGameActivity(this);
        viewController.setNavigationDrawer(navigationDrawer);
        navigationDrawer.updateFavoriteCount();
        // When signed out the balance stays hidden. updateBalance is still asked to refresh it.
        if (!DataController.getInstance().isSignIn()) {
            balanceLayout.setVisibility(View.GONE);
        }
        viewController.updateBalance();
        // Favourites may have changed on the details screen or in a game.
        if (gameType == GameTypesEnum.FAVORITE) {
            updateFavoritRemove();
        } else {
            // Other lists keep their games; redrawing updates their favourite marks.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing list gives up its type, so the drawer can open the favourites again.
        if (isFinishing() && currentGameType == gameType) {
            currentGameType = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
