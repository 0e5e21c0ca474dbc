/*
 * Lets the user pick a self-exclusion period from the options in the app config, confirm it in a
 * warning dialog, and send it to the server. onCreate first checks that the config and its main
 * section exist; if either is missing it opens the welcome screen and finishes. The spinner rows
 * are built in the same order as the config's options array, so a spinner position is also an
 * index into that array. Confirming disables the button, starts the loader and sends the request.
 * enableSelfExclusionButton and disableLoader post their work to the UI thread, so they can be
 * called from any thread.
 */
package com.renbevia.slotes.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;

public class SelfExclusionActivity extends AppCompatActivity  implements ToolbarManager.OnToolbarGroupChangedListener {
    private TextView title;
    private View toolbarContent;
    private DrawerLayout mDrawerLayout;
    private Menu optionsMenu;
    private ArrayList<String> spinnerData;
    private Spinner selfExclusionSpinner;
    private ViewController viewController;
    /**
     * Static, so it is shared by every instance; each onCreate replaces it with the loader from
     * the newest layout.
     */
    private static Loader loader;
    private SimpleDialog.Builder dialogWarning;
    private Button setExclusionButton;
    private AppConfig appConfig;

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_exclusion);
        appConfig = DataController.getInstance().getAppConfig();
        // Becomes true when there is no config at all or the config has no main section.
        boolean goToWelcomeActivity = false;
        if (appConfig != null) {
            if (appConfig.getMain() == null) {
                goToWelcomeActivity = true;
            }
        } else {
            goToWelcomeActivity = true;
        }
        if (goToWelcomeActivity) {
            WelcomeViewActivity.startActivity(this,true);
            finish();
            // Returning here skips every view lookup below, since they all depend on a complete
            // config.
            return;
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewController = ViewController.getViewController();
        loader = (Loader) findViewById(R.id.loading_view);
        selfExclusionSpinner = (Spinner) findViewById(R.id.self_exclusion_period_spinner);
        // Registers this screen with the shared view controller.
        viewController.setSelfExclusionActivity(this);
        initExclusionSpinnerByConfig();
        initToolbar();
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {

    }


    private void initToolbar() {
        title = (TextView) findViewById(R.id.title);
        title.setText(getBaseContext().getResources().getString(R.string.self_exclusion_view));
        toolbarContent = findViewById(R.id.toolbar_content);
        toolbarContent.setVisibility(View.VISIBLE);
        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.toolbar);

        this.setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void initExclusionSpinnerByConfig() {
        spinnerData = new ArrayList<String>();
        // Captured by the click listener below, so the options indexed on a click are the ones the
        // spinner was filled from.
        AppConfig.Options[] optList = appConfig.getMain().getSelfExclusionConfig().getOptions();
        for (AppConfig.Options options : optList) {
            spinnerData.add(getStringResourceByName(options.getNameKey()));
        }
        ArrayAdapter<String> adapter = new
                ArrayAdapter<String>(this, R.layout.row_spn, spinnerData);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        selfExclusionSpinner.setAdapter(adapter);
        setExclusionButton = (Button)findViewById(R.id.set_exclusion_button);
        setExclusionButton.setOnClickListener(new View.OnClickListener() {
            // A field of the listener rather than a local, so the confirm listener built inside
            // onClick reads the value from the most recent click.
            public String limitString;

            @Override
            public void onClick(View v) {
                // Valid only while the spinner rows and optList stay in the same order.
                AppConfig.Options option = optList[selfExclusionSpinner.getSelectedItemPosition()];
                // An option without a limit sends only the exclusion type.
                limitString = "\"exc_type\":" + appConfig.getMain().getSelfExclusionConfig().getType();
                if (option.getLimit() != null) {
                    // For example, a limit of type "t" with period 3 and an exclusion type of 2
                    // gives "t": 3, "exc_type":2 (the key in quotes, with no surrounding braces).
                    limitString = "\"" + option.getLimit().getType() + "\": " + option.getLimit().getPeriod() + ", \"exc_type\":" + appConfig.getMain().getSelfExclusionConfig().getType();
                }
                // The option's localized name goes between two fixed resource strings.
                String warningMessage = DataController.getResources().getString(R.string.self_exclusion_warning_info_first_part) + " " +
                        getStringResourceByName(option.getNameKey()) + " " + DataController.getResources().getString(R.string.self_exclusion_warning_info_second_part);
                // The returned builder is kept so the confirm listener can dismiss its dialog.
                dialogWarning = viewController.showSelfExclusionDialog(getSupportFragmentManager(), warningMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled until enableSelfExclusionButton(true) is
                        // called, so a second request cannot be sent while this one is running.
                        enableSelfExclusionButton(false);
                        loader.start();
                        NetworkController.getNetworkController().setClientSelfExclusion(limitString);
                        dialogWarning.getDialog().dismiss();
                    }
                });

            }
        });
    }

    private String getStringResourceByName(String resourceName) {
        String packageName = getPackageName();
        // getIdentifier returns 0 when no string has this name, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = getResources().getIdentifier(resourceName, "string", packageName);
        return getString(resId);
    }

    public void enableSelfExclusionButton(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setExclusionButton.setEnabled(enabled);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_personal_data, menu);
        optionsMenu = menu;
        // Depends on the order of items in menu_personal_data; only the third item is shown on
        // this screen.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.data_info:
                DialogUtils.showInfoDialog(getSupportFragmentManager(),
                        DataController.getResources().getString(R.string.self_exclusion_info_text_all_self_exclusion_view),
                        DataController.getResources().getString(R.string.title_info));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not handled in the switch.
        return true;
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
}
