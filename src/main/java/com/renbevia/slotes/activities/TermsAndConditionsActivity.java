/*
 * Shows the terms and conditions text, fetched when the screen opens. onCreate registers the
 * screen with ViewController and sends the request with false. The loader methods and
 * updateTermsInfo all post to the UI thread, so network code can call them from any thread.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * Shows the CMS terms and conditions page (getTermsInfo without isFromRegistration).
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    private Loader loader;
    private TextView termsTextView;
    private ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        viewController = ViewController.getViewController();
        // When this returns true, the screen is not registered, nothing is requested and the view
        // fields stay null.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        // Registered before the request is sent, so the controller already knows the screen when
        // it needs it.
        viewController.setTermsAndConditionActivity(this);
        loader = (Loader) findViewById(R.id.loading_view);
        termsTextView = (TextView) findViewById(R.id.terms_text);
        UtilsDevice.initBackToolbar(this, getString(R.string.account_terms_title));
        // false marks this as the standalone copy, as opposed to the registration form's request.
        NetworkController.getNetworkController().getTermsInfo(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }

    /**
     * May be called from any thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    /**
     * Replaces the shown text with the styled Spanned, posting to the UI thread so the network
     * reply may call it from any thread.
     */
    public void updateTermsInfo(final Spanned termsInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                termsTextView.setText(termsInfo);
            }
        });
    }
}
