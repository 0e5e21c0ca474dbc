package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.SignInActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.app.DialogFragment;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

public class SignInTest extends AppTestBase {

    @Test
    public void signInReachesLobbyWithProfileName() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        assertTrue(DataController.getInstance().isSignIn());
        waitUntil("drawer name", () -> text(lobby, R.id.account_name).equals("Anna Berg"));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.lobby_sign_in).getVisibility());
        assertEquals("player1", saved(PrefUtils.PREFS_USERNAME_KEY));
    }

    @Test
    public void wrongPasswordShowsErrorAndLeavesUserSignedOut() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // the session reply has found no saved login and ended the loader
        waitUntil("welcome ready", () -> welcome.findViewById(R.id.welcome_sign_in).isEnabled());
        // a login saved earlier must not survive a refused sign-in
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USERNAME_KEY, "player1");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_PASSWORD_KEY, "Secret123");
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = startNext(SignInActivity.class);
        type(signIn, R.id.sign_in_user_name, "player1");
        type(signIn, R.id.sign_in_password, "Wrong1234");
        click(signIn, R.id.sign_in_button);
        waitUntil("error dialog", () -> dialogText(signIn, R.id.error_msg) != null);
        assertEquals("Wrong user name or password.", dialogText(signIn, R.id.error_msg));
        assertTrue(signIn.findViewById(R.id.sign_in_button).isEnabled());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals("", saved(PrefUtils.PREFS_USERNAME_KEY));
        assertEquals("", saved(PrefUtils.PREFS_PASSWORD_KEY));
        assertTrue(backend.received("casino_auth").isEmpty());
    }

    @Test
    public void savedLoginSignsInByItselfAtEveryNextStart() throws Exception {
        signIn("player1", "Secret123");
        for (int start = 2; start <= 3; start++) {
            MainActivity lobby = restartSignedIn();
            List<JsonNode> logins = backend.received("login");
            JsonNode last = logins.get(logins.size() - 1);
            assertEquals(14, last.path("rid").asInt());
            assertEquals("Secret123", last.path("params").path("password").asText());
            assertEquals(start, logins.size());
            waitUntil("drawer name", () -> text(lobby, R.id.account_name).equals("Anna Berg"));
        }
    }

    @Test
    public void refusedSavedLoginIsClearedAndWelcomeStaysUsable() throws Exception {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USERNAME_KEY, "player1");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_PASSWORD_KEY, "Outdated1");
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        waitUntil("error dialog", () -> dialogText(welcome, R.id.error_msg) != null);
        assertEquals(14, backend.received("login").get(0).path("rid").asInt());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals("", saved(PrefUtils.PREFS_USERNAME_KEY));
        waitUntil("sign-in button", () -> welcome.findViewById(R.id.welcome_sign_in).isEnabled());
    }

    @Test
    public void signOutFromDrawerLogsOutAndShowsSignedOutViews() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        click(lobby, R.id.item_logout);
        waitUntil("logout", () -> backend.received("logout").size() == 1);
        assertEquals(13, backend.received("logout").get(0).path("rid").asInt());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.lobby_sign_in).getVisibility());
        assertEquals("", saved(PrefUtils.PREFS_USERNAME_KEY));
        assertEquals("", saved(PrefUtils.PREFS_PASSWORD_KEY));
        assertEquals("", DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken());
    }

    @Test
    public void lostConnectionReconnectsAndSignsInAgain() throws Exception {
        signIn("player1", "Secret123");
        String oldToken = DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken();
        // the backend goes away and comes back: the app's socket is closed under it
        backend.stop();
        backend = Backend.start();
        waitUntil("token refresh", () -> rids("casino_auth").contains(33)
                && !oldToken.equals(DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken()) && DataController.getInstance().isSignIn());
        assertEquals(30, backend.received("request_session").get(0).path("rid").asInt());
        assertTrue(rids("login").contains(31));
    }

    private List<Integer> rids(String command) {
        List<Integer> rids = new ArrayList<Integer>();
        for (JsonNode frame : backend.received(command)) {
            rids.add(frame.path("rid").asInt());
        }
        return rids;
    }

    /** A new process start with the same saved preferences; returns the lobby the auto sign-in opens. */
    private MainActivity restartSignedIn() throws Exception {
        restart();
        launch(WelcomeViewActivity.class);
        waitUntil("casino token", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        return startNext(MainActivity.class);
    }

    static String saved(String key) {
        return PrefUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The text of view {@code id} in the newest dialog the screen shows, or null. */
    static String dialogText(AppCompatActivity activity, int id) {
        String found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                found = ((TextView) dialog.findViewById(id)).getText().toString();
            }
        }
        return found;
    }
}
