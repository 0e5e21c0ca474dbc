/*
 * Covers the responsible-gaming screens reached from the signed-in lobby. Deposit limits are read
 * from and saved to the backend, and the cashier then enforces them on deposits. Self-exclusion
 * and time-out both send set_client_self_exclusion only after a warning dialog is confirmed.
 * Dialog text is read with PersonalDetailsTest's dialog and dialogView helpers, cashier steps
 * reuse CashierTest and PaymentTest helpers, and confirm drives the period spinner and warning
 * shared by both exclusion screens.
 */
package com.valtavik;

import static com.valtavik.PersonalDetailsTest.dialog;
import static com.valtavik.PersonalDetailsTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.DepositLimitsActivity;
import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.activities.SelfExclusionActivity;
import com.renbevia.slotes.activities.TimeOutActivity;
import com.renbevia.slotes.controllers.DataController;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class ResponsibleGamingTest extends AppTestBase {

    @Test
    public void newDepositLimitsAreStoredAndShownAgain() throws Exception {
        click(signIn("player1", "Secret123"), R.id.item_deposit_limits);
        DepositLimitsActivity screen = startNext(DepositLimitsActivity.class);
        // A non-empty monthly field is the only sign awaited that limits arrived; the other three
        // fields are read right after without waits of their own.
        waitUntil("limits", () -> field(screen, R.id.limit_monthly).length() > 0);
        assertEquals("500", field(screen, R.id.limit_single));
        assertEquals("1000", field(screen, R.id.limit_daily));
        assertEquals("2000", field(screen, R.id.limit_weekly));
        assertEquals("5000", field(screen, R.id.limit_monthly));
        type(screen, R.id.limit_single, "300");
        type(screen, R.id.limit_daily, "600");
        type(screen, R.id.limit_weekly, "1500");
        type(screen, R.id.limit_monthly, "4000");
        click(screen, R.id.save_limits_button);
        // The other three limits are checked only after monthly shows 4000.0, so they must be
        // stored by then; values are doubles keyed single, daily, weekly and monthly.
        waitUntil("saved", () -> backend.user("player1").getLimits().get("monthly") == 4000.0);
        assertEquals(300.0, backend.user("player1").getLimits().get("single"), 0);
        assertEquals(600.0, backend.user("player1").getLimits().get("daily"), 0);
        assertEquals(1500.0, backend.user("player1").getLimits().get("weekly"), 0);
        waitUntil("success", () -> "OK".equals(dialog(screen, R.id.info_msg)));
        screen.finish();

        // A fresh activity built directly with Robolectric shows the saved values are loaded again
        // from the backend rather than carried over from the finished screen.
        DepositLimitsActivity again = Robolectric.buildActivity(DepositLimitsActivity.class).setup().get();
        waitUntil("limits again", () -> field(again, R.id.limit_monthly).equals("4000"));
        assertEquals("300", field(again, R.id.limit_single));
        assertEquals("600", field(again, R.id.limit_daily));
        assertEquals("1500", field(again, R.id.limit_weekly));
    }

    @Test
    public void oneLimitSetLeavesDepositsUnderItOpen() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        click(lobby, R.id.item_deposit_limits);
        DepositLimitsActivity screen = startNext(DepositLimitsActivity.class);
        waitUntil("limits", () -> field(screen, R.id.limit_monthly).length() > 0);
        // Blank fields leave only the daily limit of 300 in force.
        type(screen, R.id.limit_single, "");
        type(screen, R.id.limit_daily, "300");
        type(screen, R.id.limit_weekly, "");
        type(screen, R.id.limit_monthly, "");
        click(screen, R.id.save_limits_button);
        waitUntil("saved", () -> backend.user("player1").getLimits().get("daily") == 300.0);
        screen.finish();

        CashierTabsActivity cashier = CashierTest.openCashier(lobby);
        View deposit = PaymentTest.paymentPage(cashier, 3);
        PaymentTest.fill(deposit, "cardHolder", "Anna Berg");
        PaymentTest.fill(deposit, "amount", "350");
        PaymentTest.submit(cashier, deposit, 0);
        // 350 exceeds the daily 300, so the cashier shows one dialog with the limit written to two
        // decimals and records no payment; 50 stays under it and becomes the first recorded
        // payment.
        assertEquals("[The amount is above your daily deposit limit of 300.00.]", CashierTest.dialogs(cashier).toString());
        PaymentTest.fill(deposit, "amount", "50");
        PaymentTest.submit(cashier, deposit, 1);
        assertEquals(50.0, backend.payments().get(0).getAmount(), 0.001);
    }

    @Test
    public void selfExclusionSignsTheUserOut() throws Exception {
        click(signIn("player1", "Secret123"), R.id.item_self_exclusion);
        SelfExclusionActivity screen = startNext(SelfExclusionActivity.class);
        // Position 0 of the self-exclusion spinner must send months 6 with exc_type 2, while
        // time-out position 1 below sends days 7 with exc_type 1.
        JsonNode sent = confirm(screen, 0, "set_client_self_exclusion");
        assertEquals("21", sent.path("rid").asText());
        assertEquals(6, sent.path("params").path("months").asInt());
        assertEquals(2, sent.path("params").path("exc_type").asInt());
        waitUntil("success", () -> dialog(screen, R.id.info_msg) != null);
        assertEquals("Your self-exclusion period has been set.", dialog(screen, R.id.info_msg));
        // The stored end is in seconds, so it is multiplied by 1000 before comparing with a
        // Calendar five months ahead; checking five months rather than six leaves room for month
        // lengths.
        Calendar fiveMonths = Calendar.getInstance();
        fiveMonths.add(Calendar.MONTH, 5);
        assertTrue(backend.user("player1").getExcludedUntil() * 1000L > fiveMonths.getTimeInMillis());

        // After self-exclusion, closing the success dialog sends logout and clears the signed-in
        // state, unlike time-out below.
        dialogView(screen, R.id.dialog_btn).performClick();
        waitUntil("logout", () -> !backend.received("logout").isEmpty());
        assertTrue(screen.isFinishing());
        assertFalse(DataController.getInstance().isSignIn());
    }

    @Test
    public void timeOutKeepsTheUserSignedIn() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        click(lobby, R.id.item_time_out);
        TimeOutActivity screen = startNext(TimeOutActivity.class);
        JsonNode sent = confirm(screen, 1, "set_client_self_exclusion");
        assertEquals("39", sent.path("rid").asText());
        assertEquals(7, sent.path("params").path("days").asInt());
        assertEquals(1, sent.path("params").path("exc_type").asInt());
        waitUntil("success", () -> dialog(screen, R.id.info_msg) != null);
        assertEquals("Your time-out period has been set.", dialog(screen, R.id.info_msg));

        // After time-out the same button only finishes the screen: the user stays signed in and no
        // logout reaches the backend.
        dialogView(screen, R.id.dialog_btn).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(DataController.getInstance().isSignIn());
        assertTrue(backend.received("logout").isEmpty());
    }

    private static String field(AppCompatActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Picks the period at this position, confirms the warning and returns the command sent. */
    private JsonNode confirm(AppCompatActivity screen, int position, String command) throws Exception {
        ((Spinner) screen.findViewById(R.id.self_exclusion_period_spinner)).setSelection(position);
        // The button only opens a warning, so no command may have arrived yet; clicking
        // dialog_btn_ok must then send exactly one.
        click(screen, R.id.set_exclusion_button);
        assertTrue(backend.received(command).isEmpty());
        dialogView(screen, R.id.dialog_btn_ok).performClick();
        idle();
        waitUntil(command, () -> backend.received(command).size() == 1);
        return backend.received(command).get(0);
    }
}
