// Stand-in for the native crash-reporting kit (not served here): a kit object that Fabric.with only logs.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
