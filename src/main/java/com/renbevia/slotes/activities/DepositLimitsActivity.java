/*
 * onCreate binds the four fields, registers with ViewController and requests the current limits
 * with the loader running; setDepositLimitsValue then copies the limits DataController holds into
 * the fields. Save builds a DepositLimits from the fields and sends it, again behind the loader,
 * which disableLoader ends from any thread.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.widget.EditText;

/**
 * Shows the user's single, daily, weekly and monthly deposit limits (rid 19) and saves new ones
 * (rid 20); ViewController shows the success or failure dialog.
 */
public class DepositLimitsActivity extends AppCompatActivity {

    private EditText single, daily, weekly, monthly;
    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_limits);
        UtilsDevice.initBackToolbar(this, getString(R.string.deposit_limits_title));
        single = (EditText) findViewById(R.id.limit_single);
        daily = (EditText) findViewById(R.id.limit_daily);
        weekly = (EditText) findViewById(R.id.limit_weekly);
        monthly = (EditText) findViewById(R.id.limit_monthly);
        loader = (Loader) findViewById(R.id.loading_view);
        ViewController.getViewController().setDepositLimitsActivity(this);
        findViewById(R.id.save_limits_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new object per tap; all four values are taken as typed, with blanks turned
                // into 0 by valueOf.
                DepositLimits limits = new DepositLimits();
                limits.setMaxSingleDeposit(valueOf(single));
                limits.setMaxDayDeposit(valueOf(daily));
                limits.setMaxWeekDeposit(valueOf(weekly));
                limits.setMaxMonthDeposit(valueOf(monthly));
                loader.start();
                NetworkController.getNetworkController().setDepositLimits(limits);
            }
        });
        // The loader runs until disableLoader is called for the load request.
        loader.start();
        NetworkController.getNetworkController().getDepositLimits();
    }

    /**
     * The call puts the values into the JSON unquoted, so an empty field goes out as 0.
     */
    private static String valueOf(EditText field) {
        // Trims spaces, so " 250 " gives "250" and "" gives "0"; other text passes unchecked.
        String text = field.getText().toString().trim();
        return text.isEmpty() ? "0" : text;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    public void setDepositLimitsValue() {
        DepositLimits limits = DataController.getInstance().getDepositLimits();
        // With no cached limits the fields keep what they show.
        if (limits != null) {
            single.setText(limits.getMaxSingleDeposit());
            daily.setText(limits.getMaxDayDeposit());
            weekly.setText(limits.getMaxWeekDeposit());
            monthly.setText(limits.getMaxMonthDeposit());
        }
    }

    public void disableLoader() {
        // Posts to the UI thread, so callers off it may end the loader.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
