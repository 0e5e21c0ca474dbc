/*
 * Reads and writes the saved app settings through PrefUtils; only the language choice is stored,
 * as its enum name under one key. readAppSettingsInfo builds a fresh AppSettings from that value
 * and installs it, and saveAppSettingsInfo writes the current choice back.
 */
package com.renbevia.slotes.entities.settings;

import android.content.Context;

import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.utils.PrefUtils;

/**
 * Keeps the AppSettings choices in the app preferences (PrefUtils) between starts.
 */
public class SaveAppSettings {

    /**
     * Preference key; changing it loses the language already saved on existing installs.
     */
    private static final String CURRENT_LANGUAGE_TYPE = "current_language_type";

    private SaveAppSettings() {
    }

    /**
     * Builds the settings from the saved values and makes them the AppSettings instance. With
     * nothing saved the language stays NON, so the caller picks the default one.
     */
    public static void readAppSettingsInfo(Context context) {
        AppSettings appSettings = new AppSettings();
        // The context is set on the settings object before the object is installed.
        appSettings.context = context;
        String language = PrefUtils.getString(context, CURRENT_LANGUAGE_TYPE, LanguageTypes.NON.name());
        // valueOf needs the exact enum name, so a stored name that is no longer in LanguageTypes
        // throws IllegalArgumentException.
        appSettings.setCurrentLanguageType(LanguageTypes.valueOf(language));
        AppSettings.setAppSettingsInfo(appSettings);
    }

    public static void saveAppSettingsInfo(AppSettings appSettings, Context context) {
        // Stores the enum name, e.g. NON, which readAppSettingsInfo turns back into the value with
        // valueOf.
        PrefUtils.putString(context, CURRENT_LANGUAGE_TYPE, appSettings.getCurrentLanguageType().name());
    }
}
