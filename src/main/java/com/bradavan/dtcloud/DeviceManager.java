/*
 * Tracks each device's online state and routes the SDK's callbacks. DeviceNoticeManager stores the
 * message callbacks, while the single state callback and the MAC-to-online map are static state
 * kept here. sendMessage builds a DeviceMessageRequest. From the cloud's answer it updates the map
 * through setDeviceState, reports to the operate callback, and then hands the reply to
 * DeviceNoticeManager for the message callbacks.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.net.request.DeviceMessageRequest;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's entry for device messages: the app registers its callbacks here, and messages that no
 * local link carries go through the cloud, whose relay hands them to the device.
 */
public class DeviceManager {

    /** The cloud's answer when it cannot reach the device. */
    private static final int DEVICE_OFFLINE = 400015;

    /**
     * Only one state callback exists at a time: registering another replaces it, and registering
     * null stops notices.
     */
    private static DTIDeviceStateCallback stateCallback;

    /**
     * Last known online flag per MAC; a MAC missing here has never been reported.
     */
    private static final Map<String, Boolean> states = new HashMap<>();

    /**
     * Messages reach the callback through DeviceNoticeManager, on the main thread.
     */
    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        DeviceNoticeManager.addMessageCallback(callback);
    }

    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        stateCallback = callback;
    }

    /**
     * Records the state and tells the state callback when it changed.
     */
    public static void setDeviceState(String mac, boolean online) {
        // put returns the previous flag, and comparing it decides whether to notify. With a
        // callback registered, the first report for a MAC always notifies and repeats of the same
        // flag do not, so reports true, true, false give one online notice and then one offline
        // notice. Changes recorded while no callback is registered are never replayed.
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
     * Sends through the cloud (mode 2). The device's reply is dispatched as a message and marks it
     * online; a device the cloud cannot reach is marked offline. The answer arrives on the main
     * thread.
     */
    public static void sendMessage(final String mac, String msgType, String msgBody, int mode,
            final DTIOperateCallback callback) {
        DeviceMessageRequest request = new DeviceMessageRequest(mac, msgType, msgBody);
        request.setListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing errcode reads as -1 and a missing or non-object data reads as null,
                // and both count as failure below; errcode 0 without data also fails, with code 0.
                int code = response.optInt("errcode", -1);
                JSONObject data = response.optJSONObject("data");
                if (code != 0 || data == null) {
                    // Only the offline code changes the device's state on failure; any other code
                    // leaves it as it was.
                    if (code == DEVICE_OFFLINE) {
                        setDeviceState(mac, false);
                    }
                    if (callback != null) {
                        callback.onFail(response, code, response.optString("errmsg"));
                    }
                    return;
                }
                // Any successful answer shows the device was reached, so it is marked online
                // before the callbacks run.
                setDeviceState(mac, true);
                if (callback != null) {
                    callback.onSuccess(data, code);
                }
                // Runs after onSuccess, so the operate callback sees the reply first; msg_body
                // arrives as hex, is turned into bytes and is tagged with source "cloud".
                DeviceNoticeManager.dispatchMessage(mac, data.optString("msg_type"),
                        BytesUtil.hexToBytes(data.optString("msg_body")), "cloud");
            }
        });
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Transport failures pass the VolleyError as data with code -1 and leave the
                    // device's state unchanged.
                    callback.onFail(error, -1, String.valueOf(error));
                }
            }
        });
        request.send();
    }
}
