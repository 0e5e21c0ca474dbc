/*
 * Runs the settings screen: language, the sound-effects switch, the play-for mode chosen in a
 * single-choice dialog, a video-quality spinner, and a reset action. Language names come from
 * DataController, and a spinner position also indexes localeArray, so both arrays must list
 * languages in the same order. Choosing a language saves it, changes the locale and, after 100 ms,
 * reopens the welcome screen and reconnects the socket. The switch and play-for mode are stored
 * through PrefUtils under "sound_effects" and "play_for_mode". videoMode mirrors the stored
 * play-for index, and both the label and the dialog read it.
 */
package com.renbevia.slotes.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.MyApplication;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.AppSettings;
import com.renbevia.slotes.entities.settings.SaveAppSettings;
import com.renbevia.slotes.thirdview.Loader;
import com.renbevia.slotes.utils.DialogUtils;
import com.renbevia.slotes.utils.PrefUtils;
import com.renbevia.slotes.utils.UtilsDevice;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Spinner;

public class SettingsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ArrayAdapter<String> langSpinnerAdapter;
    private ToolbarManager mToolbarManager;
    private Spinner langTypeSpinner;
    private String[] languageTypes;
    private String[] videoModeList;
    private TextView resetSettings;
    private ViewController viewController;
    private Loader loader;
    private String[] localeArray;
    private TextView title;
    /**
     * Maps the switch's view id to its preference key; only the sound-effects switch has a key.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            String prefName = "";
            int id = compoundButton.getId();
            switch (id) {

                case R.id.sound_effects_switch:
                    prefName = "sound_effects";
                    break;
            }
            PrefUtils.putBoolean(getBaseContext(), prefName, isChecked);
        }
    };
    private RelativeLayout relativeLayoutForplay;
    private int videoMode;
    private TextView videoModeValue;
    private TextView videoModeTitle;
    private Spinner videoModeSpinner;
    private SwitchCompat soundEffectsSwitch;
    private com.rey.material.widget.TextView soundEffectRowView;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        languageTypes = DataController.getInstance().getLanguageTypes();
        // Without language names or an app config this screen cannot be built, so it hands over to
        // the welcome screen and stops.
        if (getResources() == null || languageTypes == null || DataController.getInstance().getAppConfig() == null) {
            WelcomeViewActivity.startActivity(this,true);
            finish();
            return;
        }
        localeArray = DataController.getInstance().getAppConfig().getMain().getAvailableLanguagesArray();
        langTypeSpinner = (Spinner) findViewById(R.id.sett_league_spinner);
        langSpinnerAdapter = new ArrayAdapter<>(this,R.layout.settings_spinner_custom_item, languageTypes);
        langSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        //set spinner Adapter
        langTypeSpinner.setAdapter(langSpinnerAdapter);
        if (MyApplication.locale == null) {
            UtilsDevice.setLocale(this, getResources().getString(R.string.default_language));
        }
        String locale = MyApplication.locale.getLanguage();
        int index;
        // Linear search that leaves index equal to localeArray.length when nothing matches; for
        // example, with {"en","de"} and locale "de" it stops at 1.
        for (index = 0; index < localeArray.length; index++) {
            if(localeArray[index].equals(locale)) {
                break;
            }
        }
        // A language that is not offered leaves the selection as it is.
        if (index < localeArray.length)
            langTypeSpinner.setSelection(index);
        langTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                // Position indexes localeArray, which only works if it lines up with
                // languageTypes.
                AppSettings.getInstance().setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[position]));
                SaveAppSettings.saveAppSettingsInfo(AppSettings.getInstance(), getApplicationContext());
                UtilsDevice.setLocale(SettingsActivity.this, localeArray[position]);
                ViewController.loginFromSetting = true;
                // Created inside a UI callback, so the delayed task runs on the main thread 100 ms
                // later, after the locale has been applied. The socket is disconnected before it
                // is reconnected.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeViewActivity.startActivity(SettingsActivity.this,true);
                        NetworkController.getNetworkController().disconnectToSocket();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                }, 100);
            }
        });
        videoModeList = getResources().getStringArray(R.array.play_for_array);

        resetSettings = (TextView)findViewById(R.id.reset_settings);
        // Defaults to 0 when nothing has been stored.
        videoMode = PrefUtils.getInt(this, "play_for_mode", 0);
         soundEffectsSwitch = (SwitchCompat)findViewById(R.id.sound_effects_switch);
        // Sound effects count as on until the user turns them off.
        soundEffectsSwitch.setChecked(PrefUtils.getBoolean(this, "sound_effects", true));
        soundEffectsSwitch.setOnCheckedChangeListener(mSwitchListener);
        loader = (Loader) findViewById(R.id.loading_view);
        viewController=ViewController.getViewController();
        mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
        spinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.video_quality_array));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        videoModeSpinner = (Spinner)findViewById(R.id.video_mode_spinner);
        videoModeSpinner.setAdapter(spinnerArrayAdapter);
        // The same stored index selects the video-quality entry, so it must be in range for both
        // video_quality_array and play_for_array.
        videoModeSpinner.setSelection(videoMode);
        initToolbar();

        soundEffectRowView = (com.rey.material.widget.TextView)findViewById(R.id.sound_effects_item_view);
        videoModeTitle = (TextView)findViewById(R.id.video_quality_title);
        videoModeValue = (TextView)findViewById(R.id.video_mode_value);
        relativeLayoutForplay = (RelativeLayout)findViewById(R.id.play_for);
        relativeLayoutForplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openMultiChoiceDialog();
            }
        });

        resetSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Resets the play-for mode to index 0 in the label, the field and the stored
                    // preference. If the switch changes state, setChecked(true) saves
                    // "sound_effects" through mSwitchListener.
                    videoModeValue.setText(videoModeList[0]);
                    soundEffectsSwitch.setChecked(true);
                    videoMode=0;
                    PrefUtils.putInt(getBaseContext(), "play_for_mode", 0);
            }

        });
        // A stored index beyond videoModeList throws ArrayIndexOutOfBoundsException here.
        videoModeValue.setText(videoModeList[videoMode]);
        soundEffectRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the switch, which triggers mSwitchListener and saves the
                // new state.
                soundEffectsSwitch.setChecked(!soundEffectsSwitch.isChecked());
            }
        });
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {

    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The toolbar manager gives the toolbar its ripple style and fade animations.
        mToolbarManager = new ToolbarManager(this.getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);
        // isBackState returns true, so the navigation button acts as a back arrow and finishes the
        // activity instead of opening a drawer.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, this.getSupportFragmentManager(), mToolbar, null) {

            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                return true;
            }
            @Override
            protected boolean shouldSyncDrawerSlidingProgress(){
                return false;
            }
        });

        final ActionBar actionBar = getSupportActionBar();
        // If there is no support action bar, the resulting NullPointerException is only printed
        // and the toolbar setup continues.
        try{
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        // This activity's onToolbarGroupChanged is empty, so group changes have no effect.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.title_settings_view);
    }
    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);

    }
    /**
     * Both loader methods post to the UI thread, so they can be called from any thread.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    public void disableLoader(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }
    private void openMultiChoiceDialog() {
        final Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogDark) {
            @Override
            public Dialog build(Context context) {
                // Marks the stored play-for mode as selected before the dialog is built; this
                // replaces the default index 0 passed to items().
                for (int i = 0; i < videoModeList.length; i++) {
                    if (i == videoMode) {
                        onSelectionChanged(i, true);
                    }
                }
                System.out.println("dilaog: " + getDialog());
                return super.build(context);
            }
            @Override
            protected Dialog onBuild(Context context, int defStyle) {
                Dialog dialog = super.onBuild(context, defStyle);
                // The width comes from a dimension resource; the height is WRAP_CONTENT.
                dialog.layoutParams((int) context.getResources().getDimension(R.dimen.action_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                DialogUtils.changeDialogBackgroundForBabeCasino(dialog,SettingsActivity.this);
                return dialog;
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Saves the chosen index, then updates the label and videoMode before super closes
                // the dialog.
                PrefUtils.putInt(getBaseContext(), "play_for_mode", getSelectedIndex());
                videoModeValue.setText(videoModeList[getSelectedIndex()]);
                videoMode = getSelectedIndex();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        ((SimpleDialog.Builder) builder).items(getResources().getStringArray(R.array.play_for_array), 0)
                .title(getString(R.string.play_for_settings_view))
                .positiveAction(getString(R.string.ok))
                .negativeAction(getString(R.string.cancel));

        // The fragment holds the builder, and build runs when the dialog is shown.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }
    /**
     * Created in onCreate for the video-quality spinner.
     */
    ArrayAdapter<String> spinnerArrayAdapter;
}
