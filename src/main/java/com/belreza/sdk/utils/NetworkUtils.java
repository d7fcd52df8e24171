/*
 * Reports whether the device has an active, connected network. It reads this through the
 * ConnectivityManager of the application held by SDKUtils, so SDKUtils.init must have run first.
 */
package com.belreza.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) SDKUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
