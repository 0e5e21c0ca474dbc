/*
 * Lists the configured time-out periods in a spinner, using names looked up from string resources.
 * The set button opens a warning dialog that names the chosen period. Only confirming that dialog
 * starts the loader, sends the limit fragment built from the option and the config type, and
 * closes the dialog. The reply side ends the loader through disableLoader.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a break from play for one of the configured userTimeOut periods (rid 39); unlike self
 * exclusion the user stays signed in. Uses the self-exclusion screen's layout with its own texts.
 */
public class TimeOutActivity extends AppCompatActivity {

    private Loader loader;
    /**
     * Kept in a field so the confirm listener created inside the click handler can reach and
     * dismiss the dialog it belongs to.
     */
    private SimpleDialog.Builder dialogWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_exclusion);
        UtilsDevice.initBackToolbar(this, getString(R.string.time_out_title));
        ((TextView) findViewById(R.id.self_exclusion_period_label)).setText(R.string.time_out_period);
        ((TextView) findViewById(R.id.set_exclusion_button)).setText(R.string.time_out_set);
        loader = (Loader) findViewById(R.id.loading_view);
        // Registered so the controller can reach this screen, for example to call disableLoader
        // after the reply.
        ViewController.getViewController().setTimeOutActivity(this);

        final AppConfig.SelfExclusionConfig timeOutConfig = DataController.getInstance().getAppConfig().getMain().getTimeOutConfig();
        final AppConfig.Options[] options = timeOutConfig.getOptions();
        final List<String> names = new ArrayList<>();
        for (AppConfig.Options option : options) {
            // Each nameKey must name a string resource; getIdentifier returns 0 for an unknown
            // key, and getString rejects 0 with an exception.
            names.add(getString(getResources().getIdentifier(option.getNameKey(), "string", getPackageName())));
        }
        final Spinner spinner = (Spinner) findViewById(R.id.self_exclusion_period_spinner);
        // names is built in the same order as options, so a spinner position indexes both arrays.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_spn, names);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spinner.setAdapter(adapter);

        findViewById(R.id.set_exclusion_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spinner.getSelectedItemPosition();
                // The spinner index picks the option; both arrays share the same order.
                AppConfig.Options option = options[position];
                // Builds a JSON-like fragment. For example, a limit type "t" with period 24 and
                // config type 2 gives "t": 24, "exc_type":2 with the quotes included.
                final String limitString = "\"" + option.getLimit().getType() + "\": " + option.getLimit().getPeriod() + ", \"exc_type\":" + timeOutConfig.getType();
                // The warning shows the localized name of the period that was selected.
                String warning = getString(R.string.time_out_warning, names.get(position));
                dialogWarning = ViewController.getViewController().showTimeOutDialog(getSupportFragmentManager(), warning, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is sent until the dialog is confirmed; the loader starts first,
                        // then the request goes out and the dialog closes.
                        loader.start();
                        NetworkController.getNetworkController().setClientTimeOut(limitString);
                        dialogWarning.getDialog().dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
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
