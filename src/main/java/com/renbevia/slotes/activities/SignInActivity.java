/*
 * Signs a user in with a name and a password. The button checks that both are present, stores them
 * in DataController, disables itself, starts the loader and sends the login request. The reply
 * side re-enables the button through enableSignInButton. A link opens the forgotten-password
 * screen.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;

/**
 * User name and password sign in (login, rid 1). The name and password are kept in
 * DataController, which saves them for the next automatic sign-in once the login succeeds. The
 * reply chain (profile, casino token, lobby) is MessageReceiver's.
 */
public class SignInActivity extends AppCompatActivity {

    private Loader loader;
    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button signInButton;
    /**
     * Assigned before the setup check, so onResume works even when onCreate returns early.
     */
    private ViewController viewController;

    /**
     * With clearStack the screen starts a fresh task; otherwise it opens above the caller.
     */
    public static void startActivity(Context context, boolean clearStack) {
        Intent intent = new Intent(context, SignInActivity.class);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        viewController = ViewController.getViewController();
        // When this returns true, nothing below runs and the view fields stay null.
        if (WelcomeViewActivity.restartIfNotSetUp(this)) {
            return;
        }
        // Lets the controller find this screen so it can call enableSignInButton and
        // disableLoader.
        viewController.setSignInActivity(this);

        loader = (Loader) findViewById(R.id.loading_view);
        userNameEditText = (EditText) findViewById(R.id.sign_in_user_name);
        passwordEditText = (EditText) findViewById(R.id.sign_in_password);
        signInButton = (Button) findViewById(R.id.sign_in_button);
        // Kept local because only its click listener uses it.
        TextView forgotPassword = (TextView) findViewById(R.id.sign_in_forgot_password);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInActivity.this, ForgetPasswordActivity.class));
            }
        });
        UtilsDevice.initBackToolbar(this, getString(R.string.account_sign_in_title));
    }

    private void signIn() {
        // The user name is trimmed but the password is sent exactly as typed, spaces included.
        String userName = userNameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // Either field empty shows an error and returns before anything is stored, disabled or
        // sent.
        if (userName.isEmpty() || password.isEmpty()) {
            DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.account_error_empty_fields), false);
            return;
        }
        // Stored before the request goes out, so they are already in DataController when the reply
        // is handled.
        DataController.getInstance().setUserName(userName);
        DataController.getInstance().setPassword(password);
        // The reply to rid 1 calls enableSignInButton, success or not.
        signInButton.setEnabled(false);
        // Both the loader and the disabled button stay that way until enableSignInButton runs.
        loader.start();
        NetworkController.getNetworkController().login(userName, password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the controller's context is this screen again after returning
        // from ForgetPasswordActivity.
        viewController.setContext(this);
    }

    /**
     * The login reply has come back: the button is usable again and the loader stops. May be
     * called from any thread.
     */
    public void enableSignInButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enabling the button is what allows a second attempt after a failed login.
                signInButton.setEnabled(true);
                loader.end();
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
}
