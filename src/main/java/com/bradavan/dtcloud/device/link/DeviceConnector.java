/*
 * Defines a connection contract with no code behind it: connect takes the network's SSID and
 * password with the device's MAC and product key, plus two hooks.
 */
package com.bradavan.dtcloud.device.link;

import android.content.Context;

/**
 * Brings a device onto the phone's Wi-Fi network.
 */
public interface DeviceConnector {

    void connect(Context context, String ssid, String password, String deviceMac, String productKey);

    void beginConnecting();

    void endConnecting();
}
