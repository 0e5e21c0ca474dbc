/*
 * Asks Android's ConnectivityManager whether the device is online.
 */
package com.renbevia.networker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    /**
     * True when the device has an active network that is connected.
     */
    public boolean isConnectionExist(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }
}
