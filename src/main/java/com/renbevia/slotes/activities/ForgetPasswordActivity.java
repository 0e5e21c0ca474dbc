/*
 * Collects an e-mail address and asks NetworkController to reset that account's password, keeping
 * the loader running until a reply arrives. onResume makes this screen ViewController's current
 * context, so the reply is handled against it. disableLoader is the hook that ends the loader, and
 * it posts the work to the UI thread.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * Forgotten password: sends the e-mail with forgot_password (rid 7). ViewController shows the
 * confirmation for result 0, and SocketResponseHandler the invalid e-mail text for an error reply.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    private Loader loader;
    private EditText emailEditText;
    private ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Fetched before the set-up check, so onResume has a controller to call even when onCreate
        // returns early.
        viewController = ViewController.getViewController();
        // When the one-time set-up has not run, restartIfNotSetUp deals with it and the screen is
        // not built, so the view fields stay null.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        loader = (Loader) findViewById(R.id.loading_view);
        emailEditText = (EditText) findViewById(R.id.forget_password_email);
        Button sendButton = (Button) findViewById(R.id.forget_password_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an entry made only of spaces counts as empty and gets the dialog
                // instead of being sent.
                String email = emailEditText.getText().toString().trim();
                if (email.isEmpty()) {
                    DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.account_error_empty_fields), false);
                    return;
                }
                // Started before the request goes out and left running until disableLoader ends
                // it.
                loader.start();
                NetworkController.getNetworkController().resetUserPassword(email);
            }
        });
        UtilsDevice.initBackToolbar(this, getString(R.string.account_forget_password_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume, because another screen may have become ViewController's
        // context in between.
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void disableLoader() {
        // The loader is a view, so ending it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
