/*
 * Wraps android.util.Log behind the compile-time constant isDebug. Each method appends "vvv: " to
 * the caller's tag and logs at its level only when isDebug is true; with the value false, every
 * call logs nothing.
 */
package com.renbevia.slotes.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Appended, not prefixed: tag "Main" becomes "Mainvvv: ".
     */
    private static final String TAG = "vvv: ";
    public static final boolean isDebug = false;

    private LogUtils() {

    }

    public static void wtf(String tag, String message) {
        if (isDebug) {
            Log.wtf(tag + TAG, message);
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag + TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Log.e(tag + TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag + TAG, message);
        }

    }

    public static void w(String tag, String message) {
        if (isDebug) {
            Log.w(tag + TAG, message);
        }
    }
}
