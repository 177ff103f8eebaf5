/*
 * Declares two search callbacks: a timeout, and a per-device hook whose result steers the search.
 */
package com.bradavan.dtcloud.device.link;

import com.bradavan.dtcloud.device.model.DeviceBasicInfo;

public interface LinkListener {

    void onSearchTimeout();

    /**
     * True when the device is taken, which ends the search.
     */
    boolean onDeviceFound(DeviceBasicInfo basicInfo);
}
