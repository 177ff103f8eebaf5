/*
 * Wraps Android's WifiManager in one object per application context that follows at most one join
 * at a time through joining. connect and connectWifi build a config and hand it to join, which
 * sets joining and asks the system to switch networks. The outcome comes later through the
 * receiver registered in the constructor, which onWifiChanged turns into a listener call. Failures
 * go through fail, which reports only while that ssid is still being joined. Call init first so
 * Wi-Fi is on.
 */
package com.bradavan.carflysuperapp.device.wifilibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.bradavan.carflysuperapp.device.wifilibrary.callback.DeviceConnectListener;
import com.bradavan.lib.base.network.WifiUtils;

import java.util.List;

/**
 * The phone's Wi-Fi for adding a device, over Android's WifiManager: scans, and joins the device's
 * open access point or the home network. The listener hears, on the main thread, onConnected(ssid)
 * once the phone is on the network it was asked to join, and onConnectError(ssid) when the join
 * cannot be started or the network refuses the password.
 */
public class WiFiManager {

    private static WiFiManager instance;

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * Posted failures run on the main thread, the same thread the receiver's broadcasts arrive on,
     * since it is registered without a handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceConnectListener listener;
    /** The network being joined; null when no join is under way. */
    private String joining;

    /** One per application; the Wi-Fi broadcasts are received from the first call on. */
    public static synchronized WiFiManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context builds a fresh instance with its own receiver.
        if (instance == null || instance.context != app) {
            instance = new WiFiManager(app);
        }
        return instance;
    }

    private WiFiManager(Context app) {
        context = app;
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onWifiChanged(intent);
            }
        }, filter);
    }

    /** Turns Wi-Fi on if it is off, before the joins that follow. */
    public void init() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void setListener(DeviceConnectListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /** Joins an open network (a device's access point). */
    public void connect(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        join(ssid, config);
    }

    /** Joins a WPA/WPA2 network with its password. */
    public void connectWifi(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a text passphrase wrapped in double quotes, so abc is stored as
        // "abc"; join quotes the SSID the same way.
        config.preSharedKey = "\"" + password + "\"";
        join(ssid, config);
    }

    /** Stops reporting on the join under way. */
    public void stopConnecting() {
        joining = null;
    }

    private void join(final String ssid, WifiConfiguration config) {
        joining = ssid;
        config.SSID = "\"" + ssid + "\"";
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when it rejects the config, and enableNetwork with true also
        // disables the other networks. Either failure is posted, so it reaches the listener after
        // join returns.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail(ssid);
                }
            });
        }
    }

    private void onWifiChanged(Intent intent) {
        if (joining == null) {
            return;
        }
        // A missing error extra reads as 0, so only an authentication error fails. joining stays
        // set after it, and other broadcasts wait until the connected SSID matches.
        if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
            fail(joining);
        } else if (joining.equals(WifiUtils.trimSsid(wifiManager.getConnectionInfo().getSSID()))) {
            String ssid = joining;
            // Cleared before the callback, so a join started inside onConnected isn't wiped
            // afterward.
            joining = null;
            if (listener != null) {
                listener.onConnected(ssid);
            }
        }
    }

    private void fail(String ssid) {
        // Drops a posted failure whose join was stopped or replaced before it ran.
        if (ssid.equals(joining) && listener != null) {
            listener.onConnectError(ssid);
        }
    }
}
