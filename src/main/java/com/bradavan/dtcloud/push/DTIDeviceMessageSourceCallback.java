/*
 * Adds a four-argument onMessageReceive beside the inherited three-argument one, so
 * implementations must provide both.
 */
package com.bradavan.dtcloud.push;

/**
 * A message callback that is also told where each message came from ("cloud" for a reply relayed
 * by the cloud).
 */
public interface DTIDeviceMessageSourceCallback extends DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody, String msgSource);
}
