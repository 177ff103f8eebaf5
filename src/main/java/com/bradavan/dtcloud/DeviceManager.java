package com.bradavan.dtcloud;

import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry for device messages: the app registers its callbacks here, and messages that no
 * local link carries go through the cloud.
 */
public class DeviceManager {

    private static DTIDeviceMessageCallback messageCallback;

    private static DTIDeviceStateCallback stateCallback;

    private static final Map<String, Boolean> states = new HashMap<>();

    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        messageCallback = callback;
    }

    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        stateCallback = callback;
    }

    /**
     * Records the state and tells the state callback when it changed.
     */
    public static void setDeviceState(String mac, boolean online) {
        Boolean old = states.put(mac, online);
        if (stateCallback != null && (old == null || old != online)) {
            DTDeviceState state = new DTDeviceState(mac, online);
            if (online) {
                stateCallback.onDeviceOnlineNotice(state);
            } else {
                stateCallback.onDeviceOfflineNotice(state);
            }
        }
    }

    /**
     * Sends through the cloud. The cloud link joins with the device-link work; until then the send
     * fails.
     */
    public static void sendMessage(String mac, String msgType, String msgBody, int mode,
            DTIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "no cloud link");
        }
    }
}
