/*
 * Shows a CMS privacy policy text that arrives asynchronously. onCreate binds the views and
 * registers with ViewController. Last, it asks NetworkController to fetch the page, passing this
 * activity. startLoader, disableLoader and updatePolicyInfo each post their view change to the UI
 * thread, so they can be called from the request's callback.
 */
package com.renbevia.slotes.preferences;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * Shows the CMS privacy policy page (NetworkController.getPrivacyPolicyInfo).
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private Loader loader;
    private TextView policyTextView;
    private ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        viewController = ViewController.getViewController();
        // Checked after setContentView. On a restart nothing is registered and no request is sent.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        viewController.setPrivacyPolicyActivity(this);
        loader = (Loader) findViewById(R.id.loading_view);
        policyTextView = (TextView) findViewById(R.id.privacy_policy_text);
        UtilsDevice.initBackToolbar(this, getString(R.string.account_privacy_policy_title));
        // Sent last, so the loader and the text view are bound before any callback can use them.
        NetworkController.getNetworkController().getPrivacyPolicyInfo(this);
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
     * Posted to the UI thread like the loader methods. The parameter is final so the Runnable can
     * read it, and as a Spanned its formatting shows as styled text.
     */
    public void updatePolicyInfo(final Spanned policyInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                policyTextView.setText(policyInfo);
            }
        });
    }
}
