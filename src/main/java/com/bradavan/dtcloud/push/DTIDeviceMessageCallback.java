/*
 * For cloud replies, msgBody holds the bytes that DeviceManager decoded from hex.
 */
package com.bradavan.dtcloud.push;

/**
 * Receives the messages that devices send through the cloud.
 */
public interface DTIDeviceMessageCallback {

    void onMessageReceive(String mac, String msgType, byte[] msgBody);
}
