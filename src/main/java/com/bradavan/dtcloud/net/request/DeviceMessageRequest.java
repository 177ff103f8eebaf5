/*
 * Gives BaseRequest the send_message URL and a signed parameter map made of the common parameters
 * plus the device's MAC, message type and body.
 */
package com.bradavan.dtcloud.net.request;

import java.util.Map;

/**
 * Hands a message to a device through the cloud, which answers with the device's reply:
 * {"errcode":0,"data":{"msg_type":"18xx","msg_body":hex}}.
 */
public class DeviceMessageRequest extends BaseRequest {

    private final String deviceMac, msgType, msgBody;

    public DeviceMessageRequest(String deviceMac, String msgType, String msgBody) {
        this.deviceMac = deviceMac;
        this.msgType = msgType;
        this.msgBody = msgBody;
    }

    @Override
    protected String getUrl() {
        return getBaseUrl() + "device/send_message";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = getCommonParams();
        params.put("device_mac", deviceMac);
        params.put("msg_type", msgType);
        params.put("msg_body", msgBody);
        // The sign is computed before it is added, so it covers every parameter above and not
        // itself; any parameter put after this line would be left unsigned.
        params.put("sign", signParams(params));
        return params;
    }
}
