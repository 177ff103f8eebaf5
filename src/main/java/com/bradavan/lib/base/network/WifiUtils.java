/*
 * Static Wi-Fi helpers built on WifiManager and ConnectivityManager. getSsid reads the current
 * connection's SSID and passes it through trimSsid to remove the surrounding quotes.
 * isWifiConnected combines the Wi-Fi NetworkInfo state with that SSID, so it is true only when
 * both agree. openWifiSettings opens a system settings screen chosen by API level.
 */
package com.bradavan.lib.base.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class WifiUtils {
    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String networkSSID = info.getSSID();
        return trimSsid(networkSSID);
    }

    /**
     * On API 17 and above, a quoted SSID such as "\"Home\"" becomes "Home". On older APIs, or when
     * the value is unquoted, it is returned as given.
     */
    public static String trimSsid(String connectedSSID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (connectedSSID.startsWith("\"") && connectedSSID.endsWith("\"")) {
                connectedSSID = connectedSSID.substring(1, connectedSSID.length() - 1);
            }
        }
        return connectedSSID;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo mWifi = getWifiNetworkInfo(context);
        Boolean isWifi = mWifi.isConnected();
        String ssid = getSsid(context);
        // The SSID check rejects a connected state whose SSID is null or only whitespace.
        return isWifi && ssid != null && ssid.trim().length() > 0;
    }

    public static void openWifiSettings(Context context) {
        // Above API 10 this opens the general settings screen; on API 10 and below it opens the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    private static NetworkInfo getWifiNetworkInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
}
