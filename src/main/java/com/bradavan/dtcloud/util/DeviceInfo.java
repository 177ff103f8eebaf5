/*
 * Thin wrappers over ConnectivityManager and the base library's network and MAC helpers.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradavan.lib.base.utils.MacReader;
import com.bradavan.lib.base.utils.NetworkUtils;

/**
 * The phone's network state and MAC.
 */
public class DeviceInfo {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // False when there is no connectivity service or no active network, so callers never
        // receive null.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected();
    }

    public static String getMac() {
        return MacReader.getMac();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The cast is needed because getSystemService returns Object, and a null service yields a
        // null result.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
