/*
 * Receives the online and offline changes that DeviceManager.setDeviceState detects.
 */
package com.bradavan.dtcloud.push;

public interface DTIDeviceStateCallback {

    void onDeviceOfflineNotice(DTDeviceState deviceState);

    void onDeviceOnlineNotice(DTDeviceState deviceState);
}
