/*
 * Replaces DiscoveryServer's logging with a product-key filter and a callback.
 */
package com.bradavan.dtcloud.device.discovery;

import com.bradavan.dtcloud.device.model.DeviceBasicInfo;

/**
 * Finds the devices of one product: each announcement on the discovery port that names the
 * product key is handed to the callback.
 */
public class DeviceSearcher extends DiscoveryServer {

    private final String productKey;
    private DeviceFoundCallback callback;

    /**
     * Listens on the default discovery port through the implicit super().
     */
    public DeviceSearcher(String productKey) {
        this.productKey = productKey;
    }

    public void setCallback(DeviceFoundCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAnnouncement(String text) {
        // Runs on the listening thread. With no callback set, announcements are dropped, and
        // matching is a plain substring test on the whole text.
        if (callback != null && text.contains(productKey)) {
            callback.onDeviceFound(new DeviceBasicInfo(text));
        }
    }
}
