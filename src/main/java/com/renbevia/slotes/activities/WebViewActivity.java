/*
 * Loads the URL from the intent into a WebView set up for web games. The screen closes when the
 * page navigates to the exit address, either through a link or at page start. While the screen is
 * resumed, and only if the reality check is on, a CountDownTimer counts down the remaining period
 * and stores it in DataController every second. When the period ends, a dialog offers to continue
 * with a fresh period or to leave for the cashier. Pausing cancels the timer, and resuming starts
 * it again from the stored remainder. The balance strip is shown only for signed-in, non-free
 * games.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.slots.GameItem;
import com.renbevia.slotes.interfaces.OnRealityCheckDialogListener;
import com.renbevia.slotes.utils.DialogUtils;

import java.util.Locale;

/**
 * Runs a game page (free or real money, URL built by NetworkController) and closes when the game
 * navigates to its exit URL (comExampleCasino://casino). While the game runs, the reality check
 * counts down the remaining active time kept in DataController; the cashier opened from here
 * continues that countdown.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the URL to load and the Parcelable GameItem, which may be absent.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_GAME = "game";
    /**
     * The exit URLs of NetworkController.getUrlGameForFree/RealMoney, "https://comExampleCasino://casino"
     * and "comExampleCasino://casino", both start with this once a leading http(s):// is dropped.
     */
    private static final String EXIT_URL_START = "comexamplecasino";

    private ViewController viewController;
    private WebView webView;
    private ProgressBar progressBar;
    private View balanceLayout;
    private TextView balanceText;
    private TextView currencyText;
    private GameItem gameItem;
    /**
     * Null whenever no countdown is running; startRealityCheckTimer uses this to avoid starting a
     * second timer.
     */
    private CountDownTimer realityCheckTimer;
    /**
     * True from the moment the reality-check dialog is shown until the user picks a choice; it
     * blocks the timer from restarting on resume.
     */
    private boolean realityCheckDialogOpen = false;

    /**
     * @param newTask adds FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity can start it
     */
    public static void startActivity(Context context, boolean newTask, String url, GameItem game) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_GAME, game);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded configuration the screen finishes before the layout is set, so webView
        // stays null; onPause and onDestroy check for that.
        if (DataController.getInstance().getAppConfig() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_web_view);
        viewController = ViewController.getViewController();
        viewController.setWebViewActivity(this);
        // May be null; the title, the balance visibility and onResume all check for this.
        gameItem = getIntent().getParcelableExtra(EXTRA_GAME);

        progressBar = (ProgressBar) findViewById(R.id.web_view_progress);
        balanceLayout = findViewById(R.id.web_view_balance_layout);
        balanceText = (TextView) findViewById(R.id.web_view_balance);
        currencyText = (TextView) findViewById(R.id.web_view_currency);
        TextView title = (TextView) findViewById(R.id.web_view_title);
        if (gameItem != null) {
            title.setText(gameItem.getName());
        }
        findViewById(R.id.web_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on for the game pages, and media may play
        // without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the exit address; the screen just
                // closes.
                if (isExitUrl(url)) {
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // loadUrl does not pass through shouldOverrideUrlLoading, so an exit address
                // loaded directly or reached by redirect is caught here instead.
                if (isExitUrl(url)) {
                    view.stopLoading();
                    finish();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        // Each game starts a full reality-check period.
        if (isRealityCheckOn()) {
            // The stored remainder is reset to the full active time, so startRealityCheckTimer in
            // onResume counts from the full period.
            DataController.getInstance().setTimerActiveTime(DataController.getInstance().getUserActiveTime());
            DataController.getInstance().setFromCashierActivity(false);
        }

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    static boolean isExitUrl(String url) {
        if (url == null) {
            return false;
        }
        String lowerUrl = url.toLowerCase(Locale.US);
        if (lowerUrl.startsWith("https://")) {
            lowerUrl = lowerUrl.substring("https://".length());
        } else if (lowerUrl.startsWith("http://")) {
            lowerUrl = lowerUrl.substring("http://".length());
        }
        return lowerUrl.startsWith(EXIT_URL_START);
    }

    private boolean isRealityCheckOn() {
        // An active time of zero or less turns the check off even when the config enables it.
        return DataController.getInstance().getAppConfig().getMain().isHaveRealityCheck()
                && DataController.getInstance().getUserActiveTime() > 0;
    }

    /**
     * Counts down what is left of the period (DataController timer), storing the rest on every
     * tick so the cashier can go on from there. Nothing runs while the dialog is open.
     */
    private void startRealityCheckTimer() {
        // Returns early when the check is off, when a timer is already running (repeated onResume)
        // or while the dialog waits for a choice.
        if (!isRealityCheckOn() || realityCheckTimer != null || realityCheckDialogOpen) {
            return;
        }
        // Starts from the stored remainder. If 30 minutes were set and the screen was paused with
        // 20 minutes left, the new timer counts 1,200,000 ms with one tick per second.
        realityCheckTimer = new CountDownTimer(DataController.getInstance().getTimerActiveTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DataController.getInstance().setTimerActiveTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the dialog so that Continue passes the null guard and can start a
                // new timer.
                realityCheckTimer = null;
                DataController.getInstance().setTimerActiveTime(0);
                showRealityCheckDialog();
            }
        };
        realityCheckTimer.start();
    }

    private void stopRealityCheckTimer() {
        if (realityCheckTimer != null) {
            // The remainder stays at the last tick's value, so the next resume goes on from there,
            // giving back at most one second.
            realityCheckTimer.cancel();
            realityCheckTimer = null;
        }
    }

    /**
     * Continue starts a full period again. The other choice ends the game and opens the cashier
     * from the game, where a new period is counted.
     */
    private void showRealityCheckDialog() {
        // Set before the dialog is shown, so a resume that happens while it is open does not
        // restart the countdown.
        realityCheckDialogOpen = true;
        DialogUtils.showRealityCheckDialog(this, DataController.getInstance().getRealityCheckDialogMsg(), getString(R.string.lobby_reality_check_end), new OnRealityCheckDialogListener() {
            @Override
            public void onContinue() {
                realityCheckDialogOpen = false;
                // A full period is stored before the timer starts, because onFinish left the
                // remainder at 0.
                DataController.getInstance().setTimerActiveTime(DataController.getInstance().getUserActiveTime());
                startRealityCheckTimer();
            }

            @Override
            public void onEndAndCashier() {
                realityCheckDialogOpen = false;
                // The full period is stored before the cashier opens, so the cashier counts from a
                // fresh period.
                DataController.getInstance().setTimerActiveTime(DataController.getInstance().getUserActiveTime());
                viewController.startCashierActivityFromWebView(true);
                finish();
            }
        });
    }

    public void setBalanceGameInsaide(final String balance, final String currency) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                balanceText.setText(balance);
                currencyText.setText(currency);
                // A free game shows no real-money balance.
                balanceLayout.setVisibility(gameItem != null && gameItem.isGameFree() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
        viewController.setWebViewActivity(this);
        webView.onResume();
        // Not signed in, or a free game, hides the strip; otherwise a balance request is made and
        // its result arrives through setBalanceGameInsaide.
        if (!DataController.getInstance().isSignIn() || (gameItem != null && gameItem.isGameFree())) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            viewController.updateBalance();
        }
        // Restarts the countdown that onPause cancelled, using the remainder stored by the last
        // tick.
        startRealityCheckTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled on pause, so time spent away from the game does not count toward the period.
        stopRealityCheckTimer();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only leaves the game when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
