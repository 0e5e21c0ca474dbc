/*
 * Builds one WebView from the intent extras and watches its navigation for the configured return
 * URL. Two WebViewClient callbacks, shouldOverrideUrlLoading and onPageStarted, both test each URL
 * with isReturnUrl. A match goes to finishWithResult, which guards against finishing twice. The
 * loader follows each page from onPageStarted to onPageFinished.
 */
package com.renbevia.slotes.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;

import java.nio.charset.StandardCharsets;

/**
 * Shows the payment page that PaymentView prepared: the "action" URL, with the "data" body posted
 * when "method" is "post". When the page navigates to the configured return URL, the screen
 * finishes with RESULT_OK and that URL in the "data" extra, which the cashier hands to the deposit
 * page's payment view. Leaving with back gives no result.
 */
public class GoToPaymentPageActivity extends AppCompatActivity {

    private WebView webView;
    private Loader loader;
    private String returnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_payment_page);
        UtilsDevice.initBackToolbar(this, getString(R.string.payment_page_title));

        loader = (Loader) findViewById(R.id.loading_view);
        // Read once. If it is null, isReturnUrl never matches and the screen can only be left with
        // back.
        returnUrl = DataController.getInstance().getNetworkConstants().getReturnUrl();

        webView = (WebView) findViewById(R.id.payment_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isReturnUrl(url)) {
                    finishWithResult(url);
                    // Returning true stops the WebView from loading the return URL itself.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A form posted back to the return URL does not pass through
                // shouldOverrideUrlLoading, so the start of each page is checked as well.
                if (isReturnUrl(url)) {
                    // Loading stops before finishing, so the return page is not shown while the
                    // screen closes.
                    view.stopLoading();
                    finishWithResult(url);
                    return;
                }
                // Not started for the return URL; ended in onPageFinished.
                loader.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loader.end();
            }
        });

        Intent intent = getIntent();
        String action = intent.getStringExtra("action");
        if ("post".equals(intent.getStringExtra("method"))) {
            // The "data" extra is posted as a UTF-8 body, so it must be present whenever "method"
            // is "post".
            webView.postUrl(action, intent.getStringExtra("data").getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(action);
        }
    }

    private boolean isReturnUrl(String url) {
        // A prefix match, so the return URL followed by a path or query string still counts.
        return url != null && returnUrl != null && url.startsWith(returnUrl);
    }

    private void finishWithResult(String url) {
        // Both callbacks can report the same navigation. This check keeps the result from being
        // set and finish from being called a second time.
        if (isFinishing()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("data", url);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
