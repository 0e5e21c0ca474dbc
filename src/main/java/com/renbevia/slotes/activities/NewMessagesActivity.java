/*
 * Offers a form with a subject and a body for a new message. The send button checks both fields,
 * starts the loader and hands the text to NetworkController. Afterwards the controller side calls
 * back into clearOldDataFromView and disableLoader.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.EditText;

/**
 * Writes a message to support: subject and body are sent with rid 24; on success the form is
 * cleared (ViewController.messageSendSuccess).
 */
public class NewMessagesActivity extends AppCompatActivity {

    private EditText subject;
    private EditText body;
    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        UtilsDevice.initBackToolbar(this, getString(R.string.new_message_title));
        subject = (EditText) findViewById(R.id.new_message_subject);
        body = (EditText) findViewById(R.id.new_message_body);
        loader = (Loader) findViewById(R.id.loading_view);
        findViewById(R.id.send_message_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty, and the
                // trimmed text is what gets sent.
                String subjectText = subject.getText().toString().trim();
                String bodyText = body.getText().toString().trim();
                // If either field is empty, an error dialog is shown and the method returns before
                // the loader starts or any request is made.
                if (subjectText.isEmpty() || bodyText.isEmpty()) {
                    DialogUtils.showErrorDialog(getSupportFragmentManager(), getString(R.string.new_message_empty), false);
                    return;
                }
                // The loader stays on until disableLoader is called.
                loader.start();
                NetworkController.getNetworkController().sendNewMessage(subjectText, bodyText);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    /**
     * Unlike disableLoader this does not switch threads, so it must be called on the UI thread,
     * because it changes views.
     */
    public void clearOldDataFromView() {
        subject.setText("");
        body.setText("");
    }

    /**
     * Can be called from any thread; it moves the loader change onto the UI thread.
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
