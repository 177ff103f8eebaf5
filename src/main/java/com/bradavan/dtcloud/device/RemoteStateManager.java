/*
 * A single shared instance keeps one flag: connectRemote sets it, disconnectRemote and
 * onWifiDisconnected clear it, and isAllRemoteStateOff reports whether it is clear.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.util.LogUtil;

/**
 * Whether the SDK's remote (cloud) link is on. The cloud is reached one request at a time, so
 * connecting marks the link usable and losing the network marks it off.
 */
public class RemoteStateManager {

    private static final RemoteStateManager instance = new RemoteStateManager();

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads; it stays false
     * until the first connectRemote.
     */
    private volatile boolean remoteOn;

    public static RemoteStateManager getInstance() {
        return instance;
    }

    public void connectRemote() {
        remoteOn = true;
        LogUtil.log("RemoteStateManager", "remote on");
    }

    public void disconnectRemote() {
        remoteOn = false;
        LogUtil.log("RemoteStateManager", "remote off");
    }

    public void onWifiDisconnected() {
        disconnectRemote();
    }

    public boolean isAllRemoteStateOff() {
        return !remoteOn;
    }
}
