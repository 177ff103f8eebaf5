/*
 * Callback that receives a Wi-Fi state change as one boolean value.
 */
package com.bradavan.carflysuperapp.device.wifilibrary.callback;

public interface WifiStateListener {
    void onWifiStateChanged(boolean state);
}
