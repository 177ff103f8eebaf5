/*
 * Lazily created singleton that prepares local service discovery. Its constructor gets the NSD and
 * Wi-Fi system services, creates an empty concurrent map of endpoints and acquires a Wi-Fi
 * multicast lock.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import com.bradavan.carflysuperapp.commond.App;

import java.util.concurrent.ConcurrentHashMap;

public class DiscoveryManager {

    private static volatile DiscoveryManager instance;

    /**
     * Created on the first call; concurrent first calls share one instance.
     */
    public static DiscoveryManager getInstance() {
        if (instance == null) {
            synchronized (DiscoveryManager.class) {
                if (instance == null) {
                    instance = new DiscoveryManager();
                }
            }
        }
        return instance;
    }

    private final String serviceType = "_hap._tcp.";
    private String primaryNamePrefix = "ChampOn-";
    private String secondaryNamePrefix = "Eton-BBC-";
    private String productCode = "A09DC1";

    private ConcurrentHashMap<String, DeviceEndpoint> devices = null;

    private NsdManager nsdManager = null;
    private WifiManager wifiManager = null;
    private WifiManager.MulticastLock multicastLock = null;

    private DiscoveryManager() {
        devices = new ConcurrentHashMap<String, DeviceEndpoint>();
        nsdManager = (NsdManager) App.getInstance().getSystemService(Context.NSD_SERVICE);
        wifiManager = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock(DiscoveryManager.class.getSimpleName());
        // With reference counting off, repeated acquires do not stack, and a single release frees
        // the lock.
        multicastLock.setReferenceCounted(false);
        // Acquired in the constructor, so the lock is held from the first getInstance call on.
        // Multicast packets, which service discovery depends on, are only delivered to the app
        // while it is held.
        multicastLock.acquire();
    }
}
