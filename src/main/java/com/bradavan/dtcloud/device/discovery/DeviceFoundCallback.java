/*
 * Receives each device that a DeviceSearcher matches, on the searcher's listening thread.
 */
package com.bradavan.dtcloud.device.discovery;

import com.bradavan.dtcloud.device.model.DeviceBasicInfo;

public interface DeviceFoundCallback {

    void onDeviceFound(DeviceBasicInfo basicInfo);
}
