/*
 * Immutable snapshot of one device's online flag, as passed to DTIDeviceStateCallback; both fields
 * are fixed at construction.
 */
package com.bradavan.dtcloud.push;

public class DTDeviceState {

    private final String mac;
    private final boolean online;

    public DTDeviceState(String mac, boolean online) {
        this.mac = mac;
        this.online = online;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }
}
