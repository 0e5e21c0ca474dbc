/*
 * Robolectric tests of the cashier screen: opening it from the lobby drawer, transfers between the
 * main and casino wallets, amounts refused before any request is sent, and choosing a history
 * range in the calendar. The static helpers open a signed-in cashier, read the rows of a history
 * list and collect the texts of the message dialogs shown. Other test classes can reuse
 * openCashier because it takes the test instance.
 */
package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.fragments.MainHistoryFragment;
import com.rey.material.widget.Spinner;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CashierTest extends AppTestBase {

    /** Signs in and opens the cashier from the lobby's drawer, once the wallet and both histories are drawn. */
    static CashierTabsActivity openCashier(AppTestBase test) throws Exception {
        // Signs in as the seed user player1 through AppTestBase.signIn, which needs the test
        // instance for its backend.
        return openCashier(test.signIn("player1", "Secret123"));
    }

    static CashierTabsActivity openCashier(Activity from) throws Exception {
        click(from, R.id.item_cashier);
        final CashierTabsActivity cashier = startNext(CashierTabsActivity.class);
        // Waits until the main balance text is non-empty and both history lists have rows, so a
        // test starts with the whole wallet drawn.
        waitUntil("wallet and histories", () -> text(cashier, R.id.balance_main).length() > 0
                && !rows(ViewController.getViewController().getMainHistoryFragment()).isEmpty()
                && !rows(ViewController.getViewController().getCasinoHistoryFragment()).isEmpty());
        return cashier;
    }

    static List<String> rows(MainHistoryFragment history) {
        // The fragment's view must already exist. Each row is its adapter item's toString, and a
        // list with no adapter yet gives an empty list.
        ListAdapter adapter = ((ListView) history.getView().findViewById(R.id.history_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    /** The texts of the message dialogs (success and error) the screen shows, oldest first. */
    static List<String> dialogs(CashierTabsActivity activity) {
        List<String> texts = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only material DialogFragments whose dialog is showing are counted; all other
            // fragments are skipped.
            Dialog dialog = f instanceof com.rey.material.app.DialogFragment ? ((com.rey.material.app.DialogFragment) f).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                // A success dialog holds info_msg and an error dialog holds error_msg; info_msg is
                // looked for first, with error_msg as the fallback.
                TextView msg = (TextView) dialog.findViewById(dialog.findViewById(R.id.info_msg) != null ? R.id.info_msg : R.id.error_msg);
                texts.add(msg.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void transferMovesMoneyPushesBalancesAndReloadsHistories() throws Exception {
        final CashierTabsActivity cashier = openCashier(this);
        // Seed wallet: 250.00 main plus 120.50 casino makes the 370.50 total, and 40 plus 15
        // points make 55.
        assertEquals("250.00 EUR", text(cashier, R.id.balance_main));
        assertEquals("120.50 EUR", text(cashier, R.id.balance_casino));
        assertEquals("370.50 EUR", text(cashier, R.id.balance_total));
        assertEquals("40.0", text(cashier, R.id.points_main));
        assertEquals("15.0", text(cashier, R.id.points_casino));
        assertEquals("55.0", text(cashier, R.id.points_total));
        // The first history request asks from one month back, in seconds; 60 seconds of slack
        // covers the time between that request and this check.
        JsonNode where = backend.received("balance_history").get(0).path("params").path("where");
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertTrue(Math.abs(where.path("from_date").asLong() - monthAgo.getTimeInMillis() / 1000) < 60);
        assertEquals(3, rows(ViewController.getViewController().getMainHistoryFragment()).size());

        // Moves 10 from main to casino: main becomes 250.00 - 10 = 240.00 and casino 120.50 + 10 =
        // 130.50, both on screen and in the backend, and the total stays the same.
        click(cashier, R.id.btn_transfer_funds);
        type(cashier, R.id.et_transfer_amount, "10");
        click(cashier, R.id.btn_transfer);
        waitUntil("pushed balances", () -> text(cashier, R.id.balance_main).equals("240.00 EUR")
                && text(cashier, R.id.balance_casino).equals("130.50 EUR"));
        JsonNode transfer = backend.received("transfer").get(0).path("params");
        // With no source chosen, the transfer goes from Sport to Casino.
        assertEquals("Sport", transfer.path("from_product").asText());
        assertEquals("Casino", transfer.path("to_product").asText());
        assertEquals(240.0, backend.user("player1").getBalance(), 0.001);
        assertEquals(130.5, backend.user("player1").getCasinoBalance(), 0.001);
        assertEquals("370.50 EUR", text(cashier, R.id.balance_total));
        // In each reloaded list the newest row comes first.
        waitUntil("histories reloaded", () -> rows(ViewController.getViewController().getMainHistoryFragment()).get(0).contains("Transfer out   -10.0")
                && rows(ViewController.getViewController().getCasinoHistoryFragment()).get(0).contains("Transfer in   10.0"));
        // Two requests on opening, one for each history, plus one reload of each after the
        // transfer.
        assertEquals(4, backend.received("balance_history").size());
        assertEquals("[The transfer is complete.]", dialogs(cashier).toString());
        // One success dialog is shown and the amount field is emptied.
        assertEquals("", ((com.rey.material.widget.EditText) cashier.findViewById(R.id.et_transfer_amount)).getText().toString());
    }

    @Test
    public void cashierStartedWithOtherExtrasOpensAsFromTheDrawer() throws Exception {
        signIn("player1", "Secret123");
        // An extra the cashier does not expect must not make the activity finish itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierTabsActivity.class).putExtra("source", "notification");
        CashierTabsActivity cashier = Robolectric.buildActivity(CashierTabsActivity.class, intent).setup().get();
        idle();
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void amountUnderOneOrAboveSourceBalanceIsRefusedWithoutRequest() throws Exception {
        CashierTabsActivity cashier = openCashier(this);
        click(cashier, R.id.btn_transfer_funds);
        // 0.5 is under the minimum of 1, and 250.01 is one cent over the main balance; the screen
        // refuses both.
        type(cashier, R.id.et_transfer_amount, "0.5");
        click(cashier, R.id.btn_transfer);
        type(cashier, R.id.et_transfer_amount, "250.01");
        click(cashier, R.id.btn_transfer);
        ((Spinner) cashier.findViewById(R.id.transfer_option_spinner)).setSelection(1);
        idle();
        // The spinner's position 1 makes the casino wallet the source, so the hint shows its
        // 120.50 as the limit and 121 is over it.
        assertEquals("Max available: 120.50 EUR", text(cashier, R.id.hint_transfer));
        type(cashier, R.id.et_transfer_amount, "121");
        click(cashier, R.id.btn_transfer);
        // The three refusals leave three dialogs, in the order they happened.
        assertEquals("[The minimum amount is 1., There are not enough funds for this transfer., There are not enough funds for this transfer.]",
                dialogs(cashier).toString());
        // 120.5 equals the casino balance exactly and is accepted, which empties that wallet; this
        // is the only transfer the backend receives.
        type(cashier, R.id.et_transfer_amount, "120.5");
        click(cashier, R.id.btn_transfer);
        waitUntil("casino to main", () -> backend.user("player1").getCasinoBalance() == 0);
        assertEquals(1, backend.received("transfer").size());
        assertEquals("Casino", backend.received("transfer").get(0).path("params").path("from_product").asText());
    }

    @Test
    public void calendarRangeAsksStandInAgainForThatHistory() throws Exception {
        final CashierTabsActivity cashier = openCashier(this);
        ViewPager pager = (ViewPager) cashier.findViewById(R.id.viewPager);
        final Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -10);
        // Pages 1 and 2 of the pager hold the main and casino histories, and each gets the same
        // start date through the calendar dialog.
        for (int page = 1; page <= 2; page++) {
            pager.setCurrentItem(page);
            idle();
            click(cashier, R.id.action_open_calendar_view);
            // The calendar dialog is found by its fragment tag "dialog".
            Fragment calendar = cashier.getSupportFragmentManager().findFragmentByTag("dialog");
            ((DatePicker) calendar.getView().findViewById(R.id.calendar_from)).updateDate(
                    from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
            calendar.getView().findViewById(R.id.calendar_done).performClick();
            idle();
            // Two requests on opening plus one for each chosen range: page 1 brings the count to 3
            // and page 2 brings it to 4.
            final int asked = 2 + page;
            waitUntil("history for the range", () -> backend.received("balance_history").size() == asked);
        }
        // The requested range runs from 00:00:00 ten days ago to 23:59:59 today. The milliseconds
        // are left as they are, because dividing by 1000 drops them.
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        Calendar to = Calendar.getInstance();
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        JsonNode main = backend.received("balance_history").get(2).path("params");
        JsonNode casino = backend.received("balance_history").get(3).path("params");
        for (JsonNode asked : new JsonNode[]{main, casino}) {
            assertEquals(from.getTimeInMillis() / 1000, asked.path("where").path("from_date").asLong());
            assertEquals(to.getTimeInMillis() / 1000, asked.path("where").path("to_date").asLong());
        }
        // The main history request names no product, while the casino one names Casino.
        assertTrue(main.path("product").isMissingNode());
        assertEquals("Casino", casino.path("product").asText());
        // Within the range the main list keeps one row, a withdrawal of 50, and the casino list
        // keeps two.
        waitUntil("narrower lists", () -> rows(ViewController.getViewController().getMainHistoryFragment()).size() == 1
                && rows(ViewController.getViewController().getCasinoHistoryFragment()).size() == 2);
        assertTrue(rows(ViewController.getViewController().getMainHistoryFragment()).get(0).contains("Withdrawal   -50.0"));
    }
}
