/*
 * Callbacks for a device, identified by host, connecting, disconnecting or failing to connect.
 */
package com.bradavan.carflysuperapp.device.wifilibrary.callback;

public interface DeviceConnectListener {
    void onConnected(String deviceHost);

    void onDisconnected(String deviceHost);

    void onConnectError(String deviceHost);
}
