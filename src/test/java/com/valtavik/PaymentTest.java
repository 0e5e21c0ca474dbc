/*
 * Exercises the cashier's deposit and withdraw pages against the Backend: choosing a payment
 * method, filling its form fields by tag, submitting, and for deposits going through the external
 * payment page. The payment page is never rendered; payOnPage posts the chosen outcome straight to
 * the backend's completion endpoint, reads the redirect it answers with, feeds that URL to the
 * page's WebViewClient, and passes the page's activity result to the cashier through its shadow.
 * Cashier dialogs are read with CashierTest.dialogs, and submit is told how many dialogs already
 * exist so it can tell a new one. paymentPage(int) sets the cashier field that later calls rely
 * on.
 */
package com.valtavik;

import static com.valtavik.CashierTest.dialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renbevia.slotes.activities.CashierTabsActivity;
import com.renbevia.slotes.activities.GoToPaymentPageActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.fragments.DepositFragment;
import com.renbevia.slotes.fragments.WithdrawFragment;
import com.valtavik.slots.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.Backend;

public class PaymentTest extends AppTestBase {

    /**
     * Set by paymentPage(int); tests must call that first, because submit calls and payOnPage use
     * this cashier.
     */
    private CashierTabsActivity cashier;

    /** Opens the cashier's deposit (3) or withdraw (4) page once its payment methods are listed. */
    private View paymentPage(int page) throws Exception {
        // Opens the cashier through CashierTest, then delegates to the static version.
        cashier = CashierTest.openCashier(this);
        return paymentPage(cashier, page);
    }

    /**
     * Any page number other than 3 selects WithdrawFragment; if several fragments of that class
     * are attached, the last one listed wins.
     */
    static View paymentPage(CashierTabsActivity cashier, int page) throws Exception {
        ((ViewPager) cashier.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Idles after switching pages so the page's fragment is attached and has a view before the
        // search.
        idle();
        View found = null;
        for (Fragment f : cashier.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == (page == 3 ? DepositFragment.class : WithdrawFragment.class)) {
                found = f.getView();
            }
        }
        final View view = found;
        // Waits until the payment methods container has at least one child, meaning the list of
        // methods has arrived and been drawn.
        waitUntil("payment methods", () -> ((ViewGroup) view.findViewById(R.id.payments_methods_items)).getChildCount() > 0);
        return view;
    }

    /**
     * Fields are found by a view tag equal to the form key, for example "amount" or "iban".
     */
    static void fill(View form, String key, String value) {
        ((com.rey.material.widget.EditText) form.findViewWithTag(key)).setText(value);
    }

    /** Submits the form and waits for the payment system's answer (confirm button or a dialog). */
    static void submit(final CashierTabsActivity cashier, final View form, final int dialogsBefore) throws Exception {
        // dialogsBefore is the number of dialogs already shown: a second submit passes 1, so only
        // a new dialog, or the confirm button turning visible, ends the wait.
        form.findViewById(R.id.payment_submit_button).performClick();
        waitUntil("payment system answer", () -> form.findViewById(R.id.payment_confirm_button).getVisibility() == View.VISIBLE
                || dialogs(cashier).size() > dialogsBefore);
    }

    /** Confirms, pays or cancels on the stand-in's page and hands its return back to the cashier as the WebView would. */
    private GoToPaymentPageActivity payOnPage(View form, String result, String card) throws Exception {
        form.findViewById(R.id.payment_confirm_button).performClick();
        // Pressing confirm must open the payment page activity, whose intent carries the backend
        // URL to post to and the form data.
        GoToPaymentPageActivity page = startNext(GoToPaymentPageActivity.class);
        Intent opened = page.getIntent();
        assertEquals(Backend.HTTP_BASE + "/payment/page", opened.getStringExtra("action"));
        assertEquals("post", opened.getStringExtra("method"));
        // Keeps only the digits after payment_id= in the data extra, for example
        // "a=1&payment_id=42&b=2" gives "42"; without a match the whole string comes back
        // unchanged.
        String paymentId = opened.getStringExtra("data").replaceAll(".*payment_id=(\\d+).*", "$1");
        HttpURLConnection complete = (HttpURLConnection) new URL(Backend.HTTP_BASE + "/payment/complete").openConnection();
        // Redirects are not followed, so the Location header of the completion answer can be read
        // as the return URL.
        complete.setInstanceFollowRedirects(false);
        complete.setDoOutput(true);
        OutputStream out = complete.getOutputStream();
        // Form-encoded body naming the payment, the outcome ("pay" or "cancel") and the card
        // number, sent as UTF-8.
        out.write(("payment_id=" + paymentId + "&result=" + result + "&card_number=" + card).getBytes("UTF-8"));
        out.close();
        String returned = complete.getHeaderField("Location");
        WebView webView = (WebView) page.findViewById(R.id.payment_web_view);
        // Starting to load the return URL is what makes the page activity finish with a result,
        // which the next line asserts.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, returned, null);
        assertTrue(page.isFinishing());
        ShadowActivity shadowPage = shadowOf(page);
        // The opening intent serves as the request matched to the page's result code and intent;
        // idling afterwards lets the cashier show its dialog.
        shadowOf(cashier).receiveResult(opened, shadowPage.getResultCode(), shadowPage.getResultIntent());
        idle();
        return page;
    }

    @Test
    public void depositReachesStandInOpensPaymentPageAndOkReturnShowsSuccess() throws Exception {
        View deposit = paymentPage(3);
        ViewGroup items = (ViewGroup) deposit.findViewById(R.id.payments_methods_items);
        assertEquals(2, items.getChildCount());
        assertEquals("Card", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        View wallet = items.getChildAt(1);
        assertEquals("E-Wallet", ((TextView) wallet.findViewById(R.id.item_name)).getText().toString());
        // Clicking the second method's row selects it, which makes its walletEmail field available
        // for fill.
        wallet.findViewById(R.id.item_cont).performClick();
        fill(deposit, "walletEmail", "anna@example.com");
        fill(deposit, "amount", "25");
        submit(cashier, deposit, 0);
        // The backend records method 12, the amount as a number, the wallet field and a return URL
        // equal to the app's return_url string.
        Backend.Payment payment = backend.payments().get(0);
        assertEquals(12, payment.getMethodId());
        assertEquals(25.0, payment.getAmount(), 0.001);
        assertEquals("anna@example.com", payment.getFields().get("walletEmail"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.return_url), payment.getReturnUrl());

        GoToPaymentPageActivity page = payOnPage(deposit, "pay", "4111111111111111");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("[The transaction was successful.]", dialogs(cashier).toString());
        // Starting balance 250 plus the 25 deposit gives 275 on the backend.
        assertEquals(275.0, backend.user("player1").getBalance(), 0.001);
        waitUntil("balance push", () -> DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance() == 275f);
        // After the pushed balance arrives, a pause and resume makes the cashier redraw its
        // balance text as "275.00 EUR".
        controller(cashier).pause().resume();
        assertEquals("275.00 EUR", text(cashier, R.id.balance_main));
    }

    @Test
    public void refusedCancelledAndFailedDepositsShowTheirMessages() throws Exception {
        View deposit = paymentPage(3);
        fill(deposit, "cardHolder", "Anna Berg");
        fill(deposit, "amount", "1");
        submit(cashier, deposit, 0);
        // An amount of 1 is refused by the backend before any payment is recorded.
        assertEquals("[The amount must be between 5.00 and 1000.00 EUR.]", dialogs(cashier).toString());
        assertTrue(backend.payments().isEmpty());

        fill(deposit, "amount", "20");
        // Dialog counts grow by one per answer (0, 1, 2), so each submit waits for its own new
        // dialog.
        submit(cashier, deposit, 1);
        payOnPage(deposit, "cancel", "");
        fill(deposit, "amount", "20");
        submit(cashier, deposit, 2);
        // Paying with card "1234" is answered as failed, the earlier attempt as cancelled, and the
        // balance stays at 250.
        payOnPage(deposit, "pay", "1234");
        assertEquals("[The amount must be between 5.00 and 1000.00 EUR., The transaction was cancelled., The transaction failed.]",
                dialogs(cashier).toString());
        assertEquals("cancelled", backend.payments().get(0).getStatus());
        assertEquals("fail", backend.payments().get(1).getStatus());
        assertEquals(250.0, backend.user("player1").getBalance(), 0.001);

        // a failed result whose later parameters hold the letters "ok" still reads as failed
        String returned = RuntimeEnvironment.getApplication().getString(R.string.return_url) + "?status=fail&payment_id=9&channel=booking";
        // The URL is handed straight to onActivityResult with RESULT_OK; the fourth dialog (index
        // 3) must still read failed, so the letters ok inside booking do not count as success.
        cashier.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data", returned));
        idle();
        assertEquals("The transaction failed.", dialogs(cashier).get(3));
    }

    @Test
    public void withdrawAboveBalanceShowsStandInRefusalAndAcceptedOneFinishes() throws Exception {
        View withdraw = paymentPage(4);
        fill(withdraw, "iban", "DE89370400440532013000");
        fill(withdraw, "amount", "300");
        submit(cashier, withdraw, 0);
        // 300 exceeds the balance of 250, so the backend refuses and records no payment.
        assertEquals("[Insufficient balance.]", dialogs(cashier).toString());
        assertTrue(backend.payments().isEmpty());

        fill(withdraw, "amount", "100");
        // A withdrawal has no payment page: the accepted answer is a dialog, which ends submit's
        // wait.
        submit(cashier, withdraw, 1);
        assertEquals("[Insufficient balance., Your withdrawal of 100.00 EUR is on its way.]", dialogs(cashier).toString());
        Backend.Payment payment = backend.payments().get(0);
        assertEquals("B01", payment.getFields().get("bankCode"));
        // Balance 250 minus the 100 withdrawal gives 150; the backend also stores bankCode B01
        // with the payment.
        assertEquals(150.0, backend.user("player1").getBalance(), 0.001);
        // The main balance text changes only when the pushed balance reaches the screen, so it is
        // polled rather than asserted at once.
        waitUntil("pushed main balance", () -> text(cashier, R.id.balance_main).equals("150.00 EUR"));
    }
}
