/*
 * Runs once per process, before any activity, and does only the set-up that needs no app
 * configuration.
 */
package com.renbevia.slotes.controllers;

import android.app.Application;

import com.sjl.foreground.Foreground;

import java.util.Locale;

/**
 * Application class named in the manifest. It starts the foreground tracking that the dialogs and
 * the socket error handler ask, and hands the resources to DataController. The start of the data
 * and network set-up is left to WelcomeViewActivity.initApp.
 */
public class MyApplication extends Application {

    /**
     * The locale last applied by UtilsDevice.setLocale; null until a locale has been applied.
     * SettingsActivity reads its language to select the current entry.
     */
    public static Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before any activity starts, so the first screen is already tracked.
        Foreground.init(this);
        // Resources are in place before any screen; initApp later sets them again from the
        // activity it is given.
        DataController.setResources(getResources());
    }
}
