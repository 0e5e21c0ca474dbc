/*
 * The screen loads the profile's five subscribe flags into check boxes. save starts the loader and
 * sends the current checks through one of two NetworkController calls, chosen by the intent extra.
 * disableLoader ends the spinner and can be called from any thread. The activity registers with
 * ViewController in onCreate and makes itself the current context in onResume.
 */
package com.renbevia.slotes.preferences;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * The five subscription choices. Opened from the drawer (EXTRA_PREFERENCES true) they are saved
 * with the user's password (update_user, rid 35); opened because the profile has not passed GDPR
 * (EXTRA_PREFERENCES false) they are sent as the GDPR terms (rid 36). A result of 0 closes the
 * screen (ViewController.finishPreferencesActivity).
 */
public class PreferencesActivity extends AppCompatActivity {

    /**
     * Boolean extra: true when opened from the profile settings (the drawer).
     */
    public static final String EXTRA_PREFERENCES = "extra_preferences";

    private Loader loader;
    private CheckBox internalMessageCheckBox;
    private CheckBox notificationCheckBox;
    private CheckBox callCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox smsCheckBox;
    private EditText passwordEditText;
    private boolean isFromProfileSetting;
    /**
     * Fetched before the setup check, so onResume never meets a null field even when onCreate
     * returns early.
     */
    private ViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        viewController = ViewController.getViewController();
        // Checked after setContentView but before any view lookup; returning here leaves every
        // view field unbound and skips registration.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        viewController.setPreferencesActivity(this);
        // A missing extra counts as false, which selects the GDPR path.
        isFromProfileSetting = getIntent().getBooleanExtra(EXTRA_PREFERENCES, false);

        loader = (Loader) findViewById(R.id.loading_view);
        internalMessageCheckBox = (CheckBox) findViewById(R.id.preferences_internal_message);
        notificationCheckBox = (CheckBox) findViewById(R.id.preferences_notification);
        callCheckBox = (CheckBox) findViewById(R.id.preferences_call);
        emailCheckBox = (CheckBox) findViewById(R.id.preferences_email);
        smsCheckBox = (CheckBox) findViewById(R.id.preferences_sms);
        passwordEditText = (EditText) findViewById(R.id.preferences_password);
        // The profile's current choices are shown, so saving changes only what the user changes.
        UserProfileGlobal profile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        // Requires a loaded profile, because both getProfileData() and its UserProfileGlobal are
        // dereferenced without a check.
        internalMessageCheckBox.setChecked(profile.isSubscribeInternalMessage());
        notificationCheckBox.setChecked(profile.isSubscribeNotification());
        callCheckBox.setChecked(profile.isSubscribeCall());
        emailCheckBox.setChecked(profile.isSubscribeEmail());
        smsCheckBox.setChecked(profile.isSubscribeSms());
        if (!isFromProfileSetting) {
            // The GDPR path needs no password, so the field is hidden and save never reads it
            // there.
            passwordEditText.setVisibility(View.GONE);
        }
        Button saveButton = (Button) findViewById(R.id.preferences_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        UtilsDevice.initBackToolbar(this, getString(R.string.account_preferences_title));
    }

    private void save() {
        if (isFromProfileSetting) {
            String password = passwordEditText.getText().toString();
            // An empty password stops here with an error dialog, before the loader starts, so no
            // request is sent.
            if (password.isEmpty()) {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.account_error_empty_fields), false);
                return;
            }
            // The loader starts before the request, so it is visible while the app waits;
            // disableLoader ends it.
            loader.start();
            // The check boxes go in the order internal message, notification, call, e-mail, SMS.
            // The GDPR call below uses the same order.
            NetworkController.getNetworkController().updateProfileSubscribtion(password, internalMessageCheckBox.isChecked(),
                    notificationCheckBox.isChecked(), callCheckBox.isChecked(), emailCheckBox.isChecked(), smsCheckBox.isChecked());
        } else {
            loader.start();
            NetworkController.getNetworkController().updateClientGdprTerms(internalMessageCheckBox.isChecked(),
                    notificationCheckBox.isChecked(), callCheckBox.isChecked(), emailCheckBox.isChecked(), smsCheckBox.isChecked());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    /**
     * May be called from any thread.
     */
    public void disableLoader() {
        // loader.end is posted to the UI thread, since views may only change there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
