/*
 * Drives the app's sign-in and session handling end to end against the backend object the base
 * class provides. After each flow it checks three places: the DataController singleton's signed-in
 * state and profile, the values kept through PrefUtils, and the frames the backend logged, read
 * back by command through backend.received. Most tests begin with the shared signIn helper, which
 * hands back the lobby screen, and one test reopens the app on the same saved preferences. The
 * helpers at the bottom list the rid numbers of logged frames, read a saved preference, and find
 * the text shown in an open dialog.
 */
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
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.networker.Update;
import com.renbevia.slotes.utils.PrefUtils;
import com.rey.material.app.DialogFragment;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class SignInTest extends AppTestBase {

    @Test
    public void signInReachesLobbyWithProfileName() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        assertTrue(DataController.getInstance().isSignIn());
        // The drawer name is filled in after sign-in, so the check polls with waitUntil instead of
        // reading the view at once.
        waitUntil("drawer name", () -> text(lobby, R.id.account_name).equals("Anna Berg"));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.lobby_sign_in).getVisibility());
        assertEquals("player1", saved(PrefUtils.PREFS_USERNAME_KEY));
        // the session token is kept for the next start, never the password
        assertEquals(DataController.getInstance().getProfileData().getUserProfileGlobal().getAuthToken(), saved(PrefUtils.PREFS_USER_TOKEN_KEY));
        assertEquals("1001", saved(PrefUtils.PREFS_USER_ID_KEY));
        // saved() reads an absent key as "", so this passes whether the password was never written
        // or was written empty; either way no password is kept.
        assertEquals("", saved(PrefUtils.PREFS_PASSWORD_KEY));
    }

    @Test
    public void wrongPasswordShowsErrorAndLeavesUserSignedOut() throws Exception {
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // the session reply has found no saved login and ended the loader
        waitUntil("welcome ready", () -> welcome.findViewById(R.id.welcome_sign_in).isEnabled());
        // a login saved earlier must not survive a refused sign-in
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USER_ID_KEY, "1001");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USER_TOKEN_KEY, "earlier-token");
        click(welcome, R.id.welcome_sign_in);
        SignInActivity signIn = startNext(SignInActivity.class);
        type(signIn, R.id.sign_in_user_name, "player1");
        type(signIn, R.id.sign_in_password, "Wrong1234");
        click(signIn, R.id.sign_in_button);
        // The refusal appears in a dialog only after the backend answers, so the test waits for it
        // before reading its text.
        waitUntil("error dialog", () -> dialogText(signIn, R.id.error_msg) != null);
        assertEquals("Wrong user name or password.", dialogText(signIn, R.id.error_msg));
        // The button is enabled again so the user can retry with other details.
        assertTrue(signIn.findViewById(R.id.sign_in_button).isEnabled());
        assertFalse(DataController.getInstance().isSignIn());
        // The token planted before the attempt is gone: "" here means it was removed or blanked.
        assertEquals("", saved(PrefUtils.PREFS_USER_TOKEN_KEY));
        // A refused login never goes on to a casino_auth request, so the backend has logged none.
        assertTrue(backend.received("casino_auth").isEmpty());
    }

    @Test
    public void savedLoginSignsInByItselfAtEveryNextStart() throws Exception {
        signIn("player1", "Secret123");
        // start counts process starts, the first being the sign-in above, so the loop makes two
        // restarts. backend.received keeps every frame since that sign-in, so there is one
        // restore_login after start 2 and two after start 3, while login stays at the single frame
        // the first sign-in sent.
        for (int start = 2; start <= 3; start++) {
            MainActivity lobby = restartSignedIn();
            List<JsonNode> restores = backend.received("restore_login");
            // Only the newest restore frame belongs to this start; the earlier ones come from
            // previous restarts.
            JsonNode last = restores.get(restores.size() - 1);
            assertEquals(14, last.path("rid").asInt());
            assertEquals(saved(PrefUtils.PREFS_USER_TOKEN_KEY), last.path("params").path("auth_token").asText());
            assertEquals(start - 1, restores.size());
            assertEquals(1, backend.received("login").size());
            waitUntil("drawer name", () -> text(lobby, R.id.account_name).equals("Anna Berg"));
        }
    }

    @Test
    public void refusedSavedLoginIsClearedAndWelcomeStaysUsable() throws Exception {
        // The login is saved before the welcome screen starts, so its first session reply finds a
        // user id and token to restore with.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USER_ID_KEY, "1001");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), PrefUtils.PREFS_USER_TOKEN_KEY, "outdated-token");
        WelcomeViewActivity welcome = launch(WelcomeViewActivity.class);
        // This backend never issued the token, so the restore fails and an error dialog appears.
        waitUntil("error dialog", () -> dialogText(welcome, R.id.error_msg) != null);
        assertEquals(14, backend.received("restore_login").get(0).path("rid").asInt());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals("", saved(PrefUtils.PREFS_USER_TOKEN_KEY));
        // The sign-in button is enabled only once the loader ends, which the wrong-password test
        // waits on the same way.
        waitUntil("sign-in button", () -> welcome.findViewById(R.id.welcome_sign_in).isEnabled());
    }

    @Test
    public void signOutFromDrawerLogsOutAndShowsSignedOutViews() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        click(lobby, R.id.item_logout);
        // The logout frame reaches the backend asynchronously; the wait ends when exactly one has
        // arrived.
        waitUntil("logout", () -> backend.received("logout").size() == 1);
        assertEquals(13, backend.received("logout").get(0).path("rid").asInt());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.guest_menu).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.user_menu).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.lobby_sign_in).getVisibility());
        // Signing out clears the saved user name and token, and the in-memory casino token becomes
        // the empty string rather than null.
        assertEquals("", saved(PrefUtils.PREFS_USERNAME_KEY));
        assertEquals("", saved(PrefUtils.PREFS_USER_TOKEN_KEY));
        assertEquals("", DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken());
    }

    @Test
    public void lostConnectionReconnectsAndSignsInAgain() throws Exception {
        signIn("player1", "Secret123");
        // This is the casino token from the first sign-in, used below to show that the reconnect
        // fetched a new one.
        String oldToken = DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken();
        // the network drops: the app's socket is closed under it
        backend.dropConnections();
        // Recovery counts as done only when all three hold: a casino_auth frame with rid 33 was
        // sent, the profile's casino token differs from the old one, and the app is signed in
        // again.
        waitUntil("token refresh", () -> rids("casino_auth").contains(33)
                && !oldToken.equals(DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken()) && DataController.getInstance().isSignIn());
        // Index 1 is the second session request: the first came with the initial start, and this
        // one came with the new connection.
        assertEquals(30, backend.received("request_session").get(1).path("rid").asInt());
        assertTrue(rids("restore_login").contains(31));
    }

    @Test
    public void repliesWithoutResultAreDroppedAndBalancePushSetsOnlyWhatItCarries() throws Exception {
        signIn("player1", "Secret123");
        // The frames below go straight into the controller's onMessage, so no socket is involved
        // in this part.
        NetworkController app = NetworkController.getNetworkController();
        // registration, password reset, new message and read message replies lacking "result"
        for (int rid : new int[]{2, 7, 24, 25}) {
            // Each frame has code 0 and an empty data object. Nothing is asserted about them, so
            // the test requires only that handling them raises no error.
            app.onMessage("{\"code\":0,\"rid\":" + rid + ",\"data\":{}}", 1);
        }
        idle();
        // The profile is fetched once, so the checks below show that the push updates this same
        // object in place.
        UserProfileGlobal profile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        // A push has rid 0 and uses the balance subscription id as the key under data. Each use
        // below closes the profile value and then the three enclosing objects.
        String push = "{\"code\":0,\"rid\":0,\"data\":{\"" + Update.BALANCE_SUID + "\":{\"profile\":";
        // This one-item list carries only balance 300.0: the main balance becomes 300, and the
        // casino balance keeps its earlier 120.5.
        app.onMessage(push + "[{\"balance\":300.0}]}}}", 1);
        assertEquals(300f, profile.getBalance(), 0.001f);
        assertEquals(120.5f, profile.getCasinoBalance().getBalance(), 0.001f);
        // a profile that is not a list changes nothing
        app.onMessage(push + "{\"1001\":{\"balance\":5.0}}}}}", 1);
        assertEquals(300f, profile.getBalance(), 0.001f);
    }

    /**
     * Lists the rid of each logged frame for that command, in the order received; a frame without
     * a rid gives 0 through path().asInt().
     */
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
        // The wait ends once the profile holds a casino token, which the tests above treat as the
        // end of sign-in; only then is the started lobby taken.
        waitUntil("casino token", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        return startNext(MainActivity.class);
    }

    /**
     * Absent keys read as "", so a test cannot tell a removed value from one saved empty.
     */
    static String saved(String key) {
        return PrefUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The text of view {@code id} in the newest dialog the screen shows, or null. */
    static String dialogText(AppCompatActivity activity, int id) {
        String found = null;
        // Each showing match overwrites the one before, so the last matching fragment in the
        // manager's list supplies the text.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only this material library's DialogFragment is inspected; any other fragment gives
            // no dialog.
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            // A dialog that still exists but is no longer showing is skipped, so a dismissed error
            // does not count.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                found = ((TextView) dialog.findViewById(id)).getText().toString();
            }
        }
        return found;
    }
}
