/*
 * A lazily created singleton registers one receiver for connectivity, Wi-Fi state and supplicant
 * changes, and passes each intent to every observer in the order they were added.
 */
package com.bradavan.dtcloud.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the phone's connectivity and Wi-Fi broadcasts to its observers.
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    /**
     * Copy-on-write, so the receiver iterates over a snapshot: an observer added during a dispatch
     * waits for the next intent, and no ConcurrentModificationException can occur.
     */
    private final CopyOnWriteArrayList<NetworkStateObserver> observers = new CopyOnWriteArrayList<>();

    private NetworkMonitor(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        // Registered on the application context, so it outlives the caller's activity; onReceive
        // runs on the main thread.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (NetworkStateObserver observer : observers) {
                    observer.onNetworkStateReceive(context, intent);
                }
            }
        }, filter);
    }

    /**
     * Synchronized, so only one receiver is ever registered; the context passed in later calls is
     * ignored.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public void addObserver(NetworkStateObserver observer) {
        // Duplicates are ignored, so each observer is told once per intent.
        observers.addIfAbsent(observer);
    }
}
