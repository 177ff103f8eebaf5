/*
 * Holds one device's reported values, filled field by field through setters while a report is
 * parsed. The type setter maps exactly "plug1" to "1" and stores every other value unchanged,
 * including null.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

import android.text.TextUtils;

/**
 * 设备的基本信息
 */

public class DeviceInfo {

    private String mac;        // mac
    private String cmdUser;
    /**
     * Stays 0 until a report supplies a k2 value that parses as an integer.
     */
    private int state = 0;
    private String type;
    private int firmwareResult = 0;
    private String moduleIp;    // 模块的ip

    public void setState(int state) {
        this.state = state;
    }

    // "plug1" 统一记为 "1"
    public void setType(String type) {
        if (!TextUtils.isEmpty(type) && type.equals("plug1")) {
            this.type = "1";
        } else {
            this.type = type;
        }
    }

    public void setFirmwareResult(int firmwareResult) {
        this.firmwareResult = firmwareResult;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCmdUser(String cmdUser) {
        this.cmdUser = cmdUser;
    }
}
