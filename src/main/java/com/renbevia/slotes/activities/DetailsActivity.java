/*
 * onCreate copies the static gameItem to a local so the listeners keep that game, fills name,
 * provider, image and favourite state, and shows each play button by its mode flag. The screen
 * registers with ViewController, which feeds the toolbar balance through setBalanceOnToolBar after
 * updateBalance on each resume.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.utils.UtilsDevice;
import com.squareup.picasso.Picasso;

/**
 * One game with the play choices of DialogUtils.showPlayOptionsDialog: real money (signed in
 * only, otherwise the sign-in dialog) and free play, each shown when the game's mode flag is 1,
 * plus the favourite toggle. The game is set by ViewController.startDetailsActivity.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Static, so it outlives any one instance; replacing it does not change games already copied
     * in onCreate.
     */
    public static GameItem gameItem;

    private ViewController viewController;
    private TextView balanceText;
    private TextView currencyText;
    private View balanceLayout;
    private TextView favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without app config or a game the screen closes at once; finish in onCreate skips
        // onResume, so the fields left unset are not used.
        if (DataController.getInstance().getAppConfig() == null || gameItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_details);
        // The listeners capture this final copy, so a later change of gameItem cannot redirect
        // them.
        final GameItem game = gameItem;
        viewController = ViewController.getViewController();
        viewController.setDetailsActivity(this);

        UtilsDevice.initBackToolbar(this, game.getName());
        balanceLayout = findViewById(R.id.toolbar_balance_layout);
        balanceText = (TextView) findViewById(R.id.toolbar_balance);
        currencyText = (TextView) findViewById(R.id.toolbar_currency);

        ((TextView) findViewById(R.id.details_name)).setText(game.getName());
        ((TextView) findViewById(R.id.details_provider)).setText(game.getShowAsProvider());
        ImageView image = (ImageView) findViewById(R.id.details_image);
        // The background is preferred and the first icon is the fallback; with both empty no image
        // is loaded.
        String imageUrl = !TextUtils.isEmpty(game.getBackground()) ? game.getBackground() : game.getIcon1();
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(this).load(imageUrl).into(image);
        }

        favorite = (TextView) findViewById(R.id.details_favorite);
        FavoriteManager.getFavoriteManager().setFavoriteIcon(game.getId(), favorite, this);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteManager favoriteManager = FavoriteManager.getFavoriteManager();
                // Order matters: toggle the stored set, save it, refresh the count and the removal
                // view, and only then redraw this icon from the new state.
                favoriteManager.addOrRemoveFavorite(game);
                favoriteManager.putFavoritesArray(DetailsActivity.this);
                favoriteManager.updateFavoriteCount();
                favoriteManager.updateFavoriteRemove();
                favoriteManager.setFavoriteIcon(game.getId(), favorite, DetailsActivity.this);
            }
        });

        View playNow = findViewById(R.id.details_play_now);
        View playForFree = findViewById(R.id.details_play_for_free);
        // Only a flag equal to 1 shows a button; 0 or any other value hides it.
        playForFree.setVisibility(game.getTypes().getFunMode() == 1 ? View.VISIBLE : View.GONE);
        playNow.setVisibility(game.getTypes().getRealMode() == 1 ? View.VISIBLE : View.GONE);
        playNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Real money needs a signed-in profile, whose auth token goes to the game with the
                // game base URL from the app config.
                if (DataController.getInstance().isSignIn()) {
                    DataController.getInstance().setCurrentSelectedGameItem(game);
                    viewController.startGameForRealMoney(DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), game);
                } else {
                    viewController.showSignInDialog();
                }
            }
        });
        playForFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free play needs no sign-in; it passes the external game id instead of a token.
                viewController.startGameForFree(DetailsActivity.this, game.getExtearnalGameId(), DataController.getInstance().getAppConfig().getCasinoGameBaseUrls().getGameBaseUrl(), game);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
        viewController.setDetailsActivity(this);
        // Hidden when signed out; setBalanceOnToolBar shows it again whenever a balance arrives.
        if (!DataController.getInstance().isSignIn()) {
            balanceLayout.setVisibility(View.GONE);
        }
        viewController.updateBalance();
    }

    public void setBalanceOnToolBar(final String balance, final String currency) {
        // Posts to the UI thread, so a balance delivered from a network thread can update the
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                balanceText.setText(balance);
                currencyText.setText(currency);
                balanceLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
