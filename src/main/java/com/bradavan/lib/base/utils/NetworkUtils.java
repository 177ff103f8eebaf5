/*
 * Asks the connectivity service, through NetInit's context, whether a network is active and
 * connected.
 */
package com.bradavan.lib.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) NetInit.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network counts as being offline.
        return info != null && info.isConnected();
    }
}
