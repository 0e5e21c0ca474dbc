/*
 * Loads saved app settings, resolves and applies the UI language, and starts crash reporting. It
 * then opens WelcomeViewActivity and finishes itself so it does not stay on the back stack.
 */
package com.valtavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbevia.slotes.activities.WelcomeViewActivity;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.entities.settings.AppSettings;
import com.renbevia.slotes.entities.settings.SaveAppSettings;
import com.renbevia.slotes.utils.UtilsDevice;
import com.valtavik.slots.R;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private String[] localeDefaultLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings must be loaded before setLocale, which reads the saved language type from
        // AppSettings.
        SaveAppSettings.readAppSettingsInfo(getApplicationContext());
        setLocale();
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        startActivity(new Intent(this, WelcomeViewActivity.class));
        finish();
    }

    public void setLocale() {
        localeDefaultLanguage = getResources().getStringArray(R.array.locale_default_language);
        // A language is chosen only when none is saved: the device language if it appears in
        // locale_default_language, otherwise default_language. For example, a device language
        // matching the array's second entry gives index 1.
        if (AppSettings.getInstance().getCurrentLanguageType() == LanguageTypes.NON) {
            int index = indexOfDeviceLanguage(localeDefaultLanguage);
            if (index != -1) {
                AppSettings.getInstance().setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeDefaultLanguage[index]));
            } else if (index == -1) {
                AppSettings.getInstance().setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(getResources().getString(R.string.default_language)));
            }
        }
        // Runs whether or not a language was just chosen, so a saved language is applied again on
        // each start.
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(AppSettings.getInstance().getCurrentLanguageType()));
    }

    /**
     * Returns the first index whose entry equals the device's language code, or -1 when nothing
     * matches or the array is empty.
     */
    private int indexOfDeviceLanguage(String[] localeDefaultLanguage) {
        for (int i = 0; i < localeDefaultLanguage.length; i++) {
            if (localeDefaultLanguage[i].equals(Locale.getDefault().getLanguage())) {
                return i;
            }
        }
        return -1;
    }

}
