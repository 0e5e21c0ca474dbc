/*
 * Drives the reality-check feature end to end under Robolectric. Choosing a period on the
 * reality-check screen sends it to the backend and stores it on the profile. A game or cashier
 * screen then counts that period down on the main looper's clock and raises a dialog when it runs
 * out. Tests sign in through AppTestBase, move between screens with click and startNext, and
 * advance time with idleFor, so scheduled callbacks run without real waiting.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.RealityCheckActivity;
import com.renbevia.slotes.activities.WebViewActivity;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RealityCheckTest extends AppTestBase {

    @Test
    public void tenMinutesIsSentClosesAndIsReadBackAtNextStart() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        RealityCheckActivity screen = openRealityCheck(lobby);
        // Before any choice the radio at index 3 is checked; checkedChild counts RadioGroup
        // children, so reordering the layout's options shifts every index asserted here.
        assertEquals(3, checkedChild(screen));
        choose(screen, R.id.reality_checks_radio_button_10mins);
        waitUntil("screen closed", screen::isFinishing);
        // The period is sent in seconds, 10 × 60 = 600, inside params.active_time of the first
        // update_user_active_time command, and the backend's stored user keeps the same value.
        assertEquals(600, backend.received("update_user_active_time").get(0).path("params").path("active_time").asInt());
        assertEquals(600, backend.user("player1").getActiveTimeInCasino());

        // A new process signs in by itself with the saved user and reads the profile again.
        restart();
        // Both the first name and the casino token are awaited because the profile is filled by
        // answers that arrive after launch.
        launch(WelcomeViewActivity.class);
        waitUntil("profile", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getFirstName() != null
                && DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoToken() != null);
        assertEquals(600, (int) DataController.getInstance().getProfileData().getUserProfileGlobal().getActiveTimeInCasino());
        // Index 1 is checked only because the stored 600 came back with the profile, since without
        // it the screen would open at index 3.
        assertEquals(1, checkedChild(openRealityCheck(startNext(MainActivity.class))));
    }

    @Test
    public void gameShowsRealityCheckWhenPeriodPassesContinueRestartsEndOpensCashier() throws Exception {
        WebViewActivity game = freeGame(signIn("player1", "Secret123"));
        // 1790 seconds stays under the 1800-second period, so no dialog may exist yet; 11 more
        // seconds reach 1801 and must raise it.
        idleFor(Duration.ofSeconds(1790));
        assertFalse(shown(ShadowDialog.getLatestDialog()));
        idleFor(Duration.ofSeconds(11));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(shown(first));
        assertTrue(((TextView) first.findViewById(R.id.tv_dialog_message)).getText().toString()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.reality_check_30_mins)));

        // Continue must hide the dialog and restart the count from zero: 1790 seconds later the
        // latest dialog is still the first, and only at 1801 does a new instance appear.
        first.findViewById(R.id.dialog_continue_bt).performClick();
        idle();
        assertFalse(first.isShowing());
        idleFor(Duration.ofSeconds(1790));
        assertSame(first, ShadowDialog.getLatestDialog());
        idleFor(Duration.ofSeconds(11));
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(shown(second));

        // End leaves the game: the next started activity must be the cashier with EXTRA_CASHIER
        // true, and the game must be finishing.
        second.findViewById(R.id.dialog_end).performClick();
        idle();
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CashierTabsActivity.class.getName(), cashier.getComponent().getClassName());
        assertTrue(cashier.getBooleanExtra(CashierTabsActivity.EXTRA_CASHIER, false));
        assertTrue(game.isFinishing());
    }

    @Test
    public void confirmWithoutAChosenTimeSendsNothing() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        // a stored time that no option lists
        DataController.getInstance().getProfileData().getUserProfileGlobal().setActiveTimeInCasino(900);
        RealityCheckActivity screen = openRealityCheck(lobby);
        // 900 matches no option, so checkedChild returns -1; confirming then must neither close
        // the screen nor send update_user_active_time.
        assertEquals(-1, checkedChild(screen));
        click(screen, R.id.reality_checks_confirm_b);
        assertFalse(screen.isFinishing());
        assertTrue(backend.received("update_user_active_time").isEmpty());
        // Picking a listed option afterwards still closes the screen, so the refusal applies only
        // to an empty choice.
        choose(screen, R.id.reality_checks_radio_button_20mins);
        waitUntil("screen closed", screen::isFinishing);
    }

    @Test
    public void cashierOpenedFromGameCountsAFullPeriodAfterContinue() throws Exception {
        freeGame(signIn("player1", "Secret123"));
        idleFor(Duration.ofSeconds(1801));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_end).performClick();
        idle();
        CashierTabsActivity cashier = startNext(CashierTabsActivity.class);
        // leaving and coming back goes on with what is left of the period
        idleFor(Duration.ofSeconds(1795));
        controller(cashier).pause().resume();
        // 1795 + 6 = 1801 seconds crosses the 1800-second period only if the time before pause and
        // resume was kept.
        idleFor(Duration.ofSeconds(6));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(shown(first));
        first.findViewById(R.id.dialog_continue_bt).performClick();
        idle();
        // After Continue, 60 more seconds raise nothing, and a remaining time above 1,700,000 fits
        // a count restarted from 1,800,000 with 60,000 gone.
        idleFor(Duration.ofSeconds(60));
        assertFalse(shown(ShadowDialog.getLatestDialog()));
        assertTrue(DataController.getInstance().getTimerActiveTime() > 1700000);
    }

    @Test
    public void noLimitRunsNoCountdownInGame() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        RealityCheckActivity screen = openRealityCheck(lobby);
        choose(screen, R.id.reality_checks_radio_button_no_limit);
        waitUntil("screen closed", screen::isFinishing);
        // No limit is stored as 0, and ten hours in a free game must raise no dialog.
        assertEquals(0, backend.user("player1").getActiveTimeInCasino());
        freeGame(lobby);
        idleFor(Duration.ofHours(10));
        assertFalse(shown(ShadowDialog.getLatestDialog()));
    }

    private static RealityCheckActivity openRealityCheck(MainActivity lobby) throws Exception {
        click(lobby, R.id.item_reality_check);
        return startNext(RealityCheckActivity.class);
    }

    /**
     * Returns the index of the first checked child, or -1 when none is; every child is cast to
     * RadioButton.
     */
    private static int checkedChild(RealityCheckActivity screen) {
        RadioGroup group = (RadioGroup) screen.findViewById(R.id.reality_checks_radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clicks the option before confirm, since confirm acts on whichever option is checked at that
     * moment.
     */
    private static void choose(RealityCheckActivity screen, int radioId) {
        click(screen, radioId);
        click(screen, R.id.reality_checks_confirm_b);
    }

    /**
     * The first casino game of the lobby, started through the play options' free play.
     */
    private WebViewActivity freeGame(final MainActivity lobby) throws Exception {
        // Holder and binding are made by hand once the adapter has items, giving a clickable card
        // without relying on the list's own layout pass.
        final RecyclerView list = (RecyclerView) lobby.findViewById(R.id.lobby_casino_games);
        waitUntil("games", () -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(card, 0);
        card.itemView.performClick();
        idle();
        // The card click shows play options as a dialog fragment; each showing one gets its
        // free-play button clicked, and the next idle lets the game start before startNext reads
        // it.
        for (Fragment fragment : lobby.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                ((DialogFragment) fragment).getDialog().findViewById(R.id.play_for_free_btn).performClick();
            }
        }
        idle();
        return startNext(WebViewActivity.class);
    }

    private static boolean shown(Dialog dialog) {
        // Null counts as not shown, since getLatestDialog returns null before any dialog exists.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Lets time pass on the main looper's clock, running what falls due.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
