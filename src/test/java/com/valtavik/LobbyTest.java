/*
 * Robolectric tests of the lobby and the game lists opened from it. They cover the casino and
 * slider rows, the free and real-money paths of the play dialog, favourites across a restart,
 * filtering by category and provider, the jackpot list, search, and replies that carry no games.
 * Rows are read by binding fresh view holders through each list's adapter, so names and card work
 * whatever the RecyclerView has laid out. dialogView finds buttons in whichever dialog fragment is
 * showing.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.NetworkDispatcher;
import com.renbevia.slotes.activities.GameActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.WebViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.FavoriteManager;
import com.renbevia.slotes.entities.slots.GameTypesEnum;
import com.renbevia.slotes.utils.ParseJson;
import com.rey.material.widget.Spinner;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LobbyTest extends AppTestBase {

    /**
     * The six casino games, in the order every full list shows them.
     */
    private static final List<String> ALL_GAMES = Arrays.asList("Lucky Sevens", "Fruit Parade", "Golden Reels",
            "Royal Roulette", "Blackjack Classic", "Mega Treasure Jackpot");

    @Test
    public void guestLobbyListsCasinoGamesAndSliderOpensItsGame() throws Exception {
        final MainActivity lobby = guestLobby();
        assertEquals(ALL_GAMES, names(lobby, R.id.lobby_casino_games));
        final RecyclerView slider = (RecyclerView) lobby.findViewById(R.id.lobby_slider);
        // The slider fills separately from the games list, so its three banners are waited for on
        // their own.
        waitUntil("slider", () -> slider.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Clicking the bound holder of banner 1 runs the adapter's click listener, which opens the
        // play dialog; dialogView is polled because it returns null until that dialog shows.
        holder(slider, 1).itemView.performClick();
        waitUntil("play options of the jackpot game", () -> dialogView(lobby, R.id.play_now_btn) != null);
        // The jackpot game has no free play; the other banners' games have.
        assertEquals(View.GONE, dialogView(lobby, R.id.play_for_free_btn).getVisibility());
        assertEquals(View.VISIBLE, dialogView(lobby, R.id.play_now_btn).getVisibility());
    }

    @Test
    public void freePlayOpensGameUrlAndClosesOnExitUrl() throws Exception {
        MainActivity lobby = guestLobby();
        card(lobby, R.id.lobby_casino_games, "Lucky Sevens").itemView.performClick();
        idle();
        dialogView(lobby, R.id.play_for_free_btn).performClick();
        idle();
        WebViewActivity game = startNext(WebViewActivity.class);
        WebView webView = (WebView) game.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The free-play URL carries the expected gameid and openType=fun.
        assertTrue(url, url.startsWith("http://127.0.0.1:8788/game?") && url.contains("&gameid=5101&openType=fun"));
        assertEquals("Lucky Sevens", text(game, R.id.web_view_title));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The WebViewClient lets a further URL of the same game load in place and keeps the screen
        // open; it takes over the exit URL, which finishes the activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, url + "&round=2"));
        assertFalse(game.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://comExampleCasino://casino"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void realMoneyWhileSignedOutAsksToSignIn() throws Exception {
        MainActivity lobby = guestLobby();
        card(lobby, R.id.lobby_casino_games, "Royal Roulette").itemView.performClick();
        idle();
        dialogView(lobby, R.id.play_now_btn).performClick();
        idle();
        // As a guest, play now starts nothing; the dialog's sign-in button then opens
        // SignInActivity, which startNext asserts.
        assertEquals("no game started", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialogView(lobby, R.id.sign_in).performClick();
        idle();
        startNext(SignInActivity.class);
    }

    @Test
    public void signedInLobbyShowsBalanceAndRealMoneyOpensGameWithToken() throws Exception {
        final MainActivity lobby = signIn("player1", "Secret123");
        waitUntil("games", () -> names(lobby, R.id.lobby_casino_games).size() == ALL_GAMES.size());
        assertEquals(ALL_GAMES, names(lobby, R.id.lobby_casino_games));
        waitUntil("slider", () -> ((RecyclerView) lobby.findViewById(R.id.lobby_slider)).getAdapter().getItemCount() == 3);
        // The toolbar shows the casino balance, 120.50, and the lobby's sign-in entry is hidden.
        assertEquals("120.50", text(lobby, R.id.toolbar_balance));
        assertEquals(View.GONE, lobby.findViewById(R.id.lobby_sign_in).getVisibility());
        card(lobby, R.id.lobby_casino_games, "Royal Roulette").itemView.performClick();
        idle();
        dialogView(lobby, R.id.play_now_btn).performClick();
        idle();
        WebViewActivity game = startNext(WebViewActivity.class);
        String url = shadowOf((WebView) game.findViewById(R.id.web_view)).getLastLoadedUrl();
        String token = DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken();
        // The real-money URL carries the expected gameid, openType=real and the user's auth token
        // as an inner parameter, with & on both sides.
        assertTrue(url, url.contains("&gameid=5104&openType=real") && url.contains("&token=" + token + "&"));
        // Reads the whole game page over HTTP: the \A delimiter matches only at the start of the
        // input, so next returns everything.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The served page reports real mode for player1, which matches the signed-in player.
        assertTrue(page, page.contains("<p id=\"mode\">real</p><p id=\"player\">player1</p>"));
        assertEquals("120.50", text(game, R.id.web_view_balance));
    }

    @Test
    public void favouriteIsKeptAfterRestartCountedAndRemovedInFavouritesList() throws Exception {
        MainActivity lobby = guestLobby();
        // Toggling the heart on a card updates the count at once, so no idle is needed before the
        // check.
        card(lobby, R.id.lobby_casino_games, "Fruit Parade").itemView.findViewById(R.id.favorites_main).performClick();
        assertEquals("1", text(lobby, R.id.text_favorites_count));

        // restart keeps the preferences, so the favourite must come back with the new singletons.
        restart();
        lobby = guestLobby();
        assertTrue(FavoriteManager.getFavoriteManager().isFavorite("102"));
        assertEquals("1", text(lobby, R.id.text_favorites_count));
        click(lobby, R.id.lobby_favorites);
        GameActivity favourites = startNext(GameActivity.class);
        assertEquals(Arrays.asList("Fruit Parade"), names(favourites, R.id.game_list));
        // Removing it in the favourites list empties the list, shows the empty view and blanks the
        // count text instead of showing 0.
        card(favourites, R.id.game_list, "Fruit Parade").itemView.findViewById(R.id.favorites_main).performClick();
        idle();
        assertEquals(new ArrayList<String>(), names(favourites, R.id.game_list));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.game_empty).getVisibility());
        assertEquals("", text(favourites, R.id.text_favorites_count));
    }

    @Test
    public void gameListFiltersByCategoryAndProvider() throws Exception {
        final MainActivity lobby = guestLobby();
        // The options must be loaded first, and the Volley dispatcher threads are counted before
        // any list request is made.
        waitUntil("options", () -> DataController.getInstance().getOptions() != null);
        int dispatchers = volleyDispatchers();
        click(lobby, R.id.lobby_see_all_casino);
        final GameActivity list = startNext(GameActivity.class);
        assertEquals(ALL_GAMES, names(list, R.id.game_list));
        ((Spinner) list.findViewById(R.id.game_category_spinner)).setSelection(2);
        // Category position 2 leaves the two table games.
        waitUntil("table games", () -> names(list, R.id.game_list).size() == 2);
        assertEquals(Arrays.asList("Royal Roulette", "Blackjack Classic"), names(list, R.id.game_list));
        ((Spinner) list.findViewById(R.id.game_provider_spinner)).setSelection(1);
        // Provider position 1 then narrows the table games to Blackjack Classic.
        waitUntil("table games by the first provider", () -> names(list, R.id.game_list).size() == 1);
        assertEquals(Arrays.asList("Blackjack Classic"), names(list, R.id.game_list));
        // every request went through the lobby's request queue, which started no more threads
        assertEquals(dispatchers, volleyDispatchers());
    }

    @Test
    public void gameRepliesWithoutTheirGamesKeepTheListsAsTheyWere() throws Exception {
        guestLobby();
        // Error replies fed straight into ParseJson must leave the six casino games as they were;
        // a slider reply that is an error, or that has an empty games array, gives null.
        ParseJson.getInstance().parseGameItem("{\"status\":\"error\"}", GameTypesEnum.CASINO);
        ParseJson.getInstance().parseGameArray("{\"status\":\"error\"}");
        assertEquals(6, DataController.getInstance().getCasinoGamesList().size());
        assertNull(ParseJson.getInstance().parseGameItemForSlider("{\"status\":\"ok\",\"games\":[]}"));
        assertNull(ParseJson.getInstance().parseGameItemForSlider("{\"status\":\"error\"}"));
    }

    private static int volleyDispatchers() {
        // Counts every live Volley NetworkDispatcher thread in the process, found through
        // Thread.getAllStackTraces.
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void jackpotListHoldsOnlyJackpotGamesAndKeepsThemUnderProviderFilter() throws Exception {
        MainActivity lobby = guestLobby();
        waitUntil("jackpot games", () -> DataController.getInstance().getJackpotGamesList() != null
                && DataController.getInstance().getOptions() != null);
        click(lobby, R.id.lobby_jackpot_games);
        final GameActivity list = startNext(GameActivity.class);
        // Only the jackpot game is listed. Provider 1 has no jackpot game and empties the list,
        // and provider 2 brings it back.
        assertEquals(Arrays.asList("Mega Treasure Jackpot"), names(list, R.id.game_list));
        ((Spinner) list.findViewById(R.id.game_provider_spinner)).setSelection(1);
        waitUntil("no jackpot game of the first provider", () -> names(list, R.id.game_list).isEmpty());
        ((Spinner) list.findViewById(R.id.game_provider_spinner)).setSelection(2);
        waitUntil("the second provider's jackpot game", () -> names(list, R.id.game_list).size() == 1);
        assertEquals(Arrays.asList("Mega Treasure Jackpot"), names(list, R.id.game_list));
    }

    @Test
    public void searchShowsMatchingGames() throws Exception {
        final MainActivity lobby = guestLobby();
        click(lobby, R.id.lobby_search);
        // "jack" finds "Blackjack Classic" and "Mega Treasure Jackpot", so matching looks inside
        // the name and, as the capital J shows, ignores case.
        type(lobby, R.id.search_text, "jack");
        waitUntil("results", () -> names(lobby, R.id.search_results).size() == 2);
        assertEquals(Arrays.asList("Blackjack Classic", "Mega Treasure Jackpot"), names(lobby, R.id.search_results));
        // A query with no match shows search_empty and leaves the results with no items.
        type(lobby, R.id.search_text, "nothing like it");
        waitUntil("no result", () -> lobby.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, names(lobby, R.id.search_results).size());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates and binds a new holder through the adapter's public createViewHolder
        // and bindViewHolder, apart from the children the list has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The game names the list's own adapter binds, in order.
     */
    private static List<String> names(AppCompatActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Every position is bound in turn and item_name is read from each, so the list must
        // already have an adapter.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) holder(list, i).itemView.findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    private static RecyclerView.ViewHolder card(AppCompatActivity activity, int listId, String name) {
        // indexOf takes the first card with that name, and a missing name fails the assertion.
        int position = names(activity, listId).indexOf(name);
        assertTrue(name + " listed", position >= 0);
        return holder((RecyclerView) activity.findViewById(listId), position);
    }

    /**
     * A view of a shown dialog fragment, or null.
     */
    private static View dialogView(AppCompatActivity activity, int id) {
        // Fragments are scanned in the manager's order, and the first showing dialog that holds
        // the id wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                View view = ((DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
