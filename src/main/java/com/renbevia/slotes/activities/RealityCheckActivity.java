package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.thirdview.Loader;

/**
 * class RealityCheckActivity, extends AppCompatActivity.
 * Lets the user select the reality check time.
 */
public class RealityCheckActivity extends AppCompatActivity{

    /**
     * Loader instance
     */
    private Loader loader;

    /**
     * Radio Group instance
     */
    private RadioGroup radioGroupRealityCheck;
    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheckNoLimitRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck10MinsRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck20MinsRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck30MinsRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck1hourRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck2hoursRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck4hoursRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck6hoursRB;

    /**
     * Radio Button instance
     * Used to select turn on radio button for each checked item
     */
    private RadioButton realiryCheck8hoursRB;

    /**
     * int instance for user selected time
     */
    private int time;

    /**
     * Button instance, used to confirm selected items
     */
    private Button realityCheckConfirmB;

    /**
     * TextView containing title value
     */
    private TextView title;
    /**
     * Container fo View instance
     * used to set some views properties like visibility and etc...
     */
    private View toolbarContent;

    /**
     * override method onCreate() of class's life cycle - used to initialize
     * views, buttons, methods, some of the main needed components for class initiation
     * @param savedInstanceState - instance parameter used to set data to view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reality_check);

        loader = (Loader) findViewById(R.id.loading_view_reality_check);

        radioGroupRealityCheck = (RadioGroup) findViewById(R.id.reality_checks_radio_group);

        realiryCheckNoLimitRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_no_limit);
        realiryCheck10MinsRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_10mins);
        realiryCheck20MinsRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_20mins);
        realiryCheck30MinsRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_30mins);
        realiryCheck1hourRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_1hour);
        realiryCheck2hoursRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_2hours);
        realiryCheck4hoursRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_4hours);
        realiryCheck6hoursRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_6hours);
        realiryCheck8hoursRB = (RadioButton) findViewById(R.id.reality_checks_radio_button_8hours);

        realityCheckConfirmB = (Button) findViewById(R.id.reality_checks_confirm_b);

        // Registers this activity with the shared view controller.
        ViewController.getViewController().setRealityCheckActivity(this);

        // save runs first, then the loader shows. disableLoader ends it. Without a chosen time
        // nothing is saved.
        realityCheckConfirmB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioGroupRealityCheck.getCheckedRadioButtonId() == -1) {
                    return;
                }
                save();
                loader.start();
            }
        });
        initToolbar();

        // Preselects the option matching the active time already stored in the profile.
        setRadioGroupCheck(DataController.getInstance().getProfileData().getUserProfileGlobal().getActiveTimeInCasino(), radioGroupRealityCheck);
    }

    /**
     * method used to save data entered by the user,
     * also this method is called when pressed "Confirm" button
     */
    private void save() {
        //Find the radio button which is checked
        int radioButtonID = radioGroupRealityCheck.getCheckedRadioButtonId();
        // Each radio button's tag must be a numeric String holding seconds. save needs a checked
        // button, since the tag is read from the view found for its id.
        View radioButton = radioGroupRealityCheck.findViewById(radioButtonID);
        NetworkController.getNetworkController().updateUserActiveTime(Integer.valueOf((String)radioButton.getTag()));
        //set timer time in milliseconds
        DataController.getInstance().setUserActiveTime(Integer.valueOf((String)radioButton.getTag())*1000);
        //set activity time for convenient
        DataController.getInstance().getProfileData().getUserProfileGlobal().setActiveTimeInCasino(Integer.valueOf((String)radioButton.getTag()));

        DataController.getInstance().setRealityCheckMessage(Integer.valueOf((String)radioButton.getTag()));
    }
    /**
     * Initializes Toolbar
     */
    private void initToolbar() {

        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.reality_check));


        toolbarContent = findViewById(R.id.toolbar_content);
        // Made visible so the title set above is shown in the toolbar.
        toolbarContent.setVisibility(View.VISIBLE);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * method to fill screen with some list, its name is Radio Group instance,  setups their properties using specified conditions
     * @param activeTimeInCasino int parameter interpreted as time in seconds, based on its value View is layouted
     * @param radioGroup Radio Group instance, used as container to its children items - Radio Buttons
     */
    private void setRadioGroupCheck (int activeTimeInCasino, RadioGroup radioGroup) {

        // Maps stored seconds to the radio group's child index: 0 to child 0 (no limit), 600 to
        // child 1 (10 min), and so on up to 28800 to child 8 (8 h). The layout's child order must
        // match. Any other value leaves no button checked.
        switch (activeTimeInCasino) {
            // No limit sets no reality check dialog message.
            case 0:
                ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
                break;
            case 600:
                ((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
                // The dialog message is set only here, from the stored value at screen start, not
                // when a new time is saved.
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_10_mins));
                break;
            case 1200:
                ((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_20_mins));
                break;
            case 1800:
                ((RadioButton)radioGroup.getChildAt(3)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_30_mins));
                break;
            case 3600:
                ((RadioButton)radioGroup.getChildAt(4)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_1_hour));
                break;
            case 7200:
                ((RadioButton)radioGroup.getChildAt(5)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_2_hours));
                break;
            case 14400:
                ((RadioButton)radioGroup.getChildAt(6)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_4_hours));
                break;
            case 21600:
                ((RadioButton)radioGroup.getChildAt(7)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_6_hours));
                break;
            case 28800:
                ((RadioButton)radioGroup.getChildAt(8)).setChecked(true);
                DataController.getInstance().setRealityCheckDialogMsg(getBaseContext().getResources().getString(R.string.reality_check_8_hours));
                break;
        }
    }

    /**
     * method used to handle options item selected action made by user
     * @param menuItem menu item to use on
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow acts as back. super is still called afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * disable loader view method
     */
    public void disableLoader() {
        // Posting to the UI thread lets this be called from any thread. It ends this screen's own
        // loader view.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
