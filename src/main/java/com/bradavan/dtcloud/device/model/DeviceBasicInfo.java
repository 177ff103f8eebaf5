/*
 * Keeps the announcement text whole and unparsed in a final public field.
 */
package com.bradavan.dtcloud.device.model;

/**
 * A device found on the local network, as its announcement described it.
 */
public class DeviceBasicInfo {

    public final String announcement;

    public DeviceBasicInfo(String announcement) {
        this.announcement = announcement;
    }
}
