/*
 * Validates the three password inputs locally, then starts the loader and asks NetworkController
 * to change the password. The answer comes back through ViewController, which is given this screen
 * in onCreate and made to use it as its context on each resume.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * Change of password (rid 6), opened from the drawer. The new password must follow
 * DataController.isValidPassword and match its repeat before anything is sent. On success
 * ViewController's dialog calls saveNewPassword and closes the screen.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private Loader loader;
    private EditText currentPasswordEditText;
    private EditText newPasswordEditText;
    private EditText repeatPasswordEditText;
    private ViewController viewController;
    /**
     * Holds the new password between sending it and saveNewPassword; null until a request passes
     * validation.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        viewController = ViewController.getViewController();
        // When the app is not set up, the screen stops here without binding views or registering
        // with ViewController.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        viewController.setChangePasswordActivity(this);

        loader = (Loader) findViewById(R.id.loading_view);
        currentPasswordEditText = (EditText) findViewById(R.id.change_password_current);
        newPasswordEditText = (EditText) findViewById(R.id.change_password_new);
        repeatPasswordEditText = (EditText) findViewById(R.id.change_password_repeat);
        Button saveButton = (Button) findViewById(R.id.change_password_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        UtilsDevice.initBackToolbar(this, getString(R.string.account_change_password_title));
    }

    private void changePassword() {
        String currentPassword = currentPasswordEditText.getText().toString();
        String password = newPasswordEditText.getText().toString();
        // Checks run in order: empty current or new password, the password rule, then the repeat;
        // an empty repeat with a valid new password is reported as a mismatch.
        if (currentPassword.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.account_error_empty_fields));
            return;
        }
        if (!DataController.getInstance().isValidPassword(password)) {
            showError(getString(R.string.account_error_password_rule));
            return;
        }
        if (!password.equals(repeatPasswordEditText.getText().toString())) {
            showError(getString(R.string.account_error_password_mismatch));
            return;
        }
        // Stored before the request so saveNewPassword can read it once the server accepts; a
        // failed request leaves it for the next attempt to overwrite.
        newPassword = password;
        loader.start();
        // The current password goes along for the server to check; nothing here verifies it.
        NetworkController.getNetworkController().changePassword(currentPassword, password);
    }

    private void showError(String message) {
        DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
    }

    /**
     * Keeps the accepted new password in memory only; the next automatic sign-in uses the saved
     * session token.
     */
    public void saveNewPassword() {
        // Null means no request passed validation, so there is nothing to save.
        if (newPassword != null) {
            DataController.getInstance().setPassword(newPassword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points ViewController's dialogs at this screen again after another one was in front.
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void disableLoader() {
        // runOnUiThread lets a network callback end the loader without touching views off the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
