// Stand-in for the crash-reporting SDK's Fabric entry point (not served here): it only logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "stand-in: kit " + kit.getClass().getSimpleName() + " not started");
        }
    }
}
