/*
 * Carries one device row as the JSON decoder fills it. Only name, status, switchX and is_rest can
 * be changed afterward, so those are the values the app can update on an object it already holds.
 */
package com.bradavan.carflysuperapp.device.model.bean;

import com.squareup.moshi.Json;

/**
 * A device bound to the user, as device/get_user_device lists it. status "1" is online and
 * switchX "1" is on; sub_device_type tells the sockets of a strip and the parts of a BBC apart.
 */
public class DeviceBean {

    private String id;
    private String device_id;
    private String mac;
    private String name;
    /**
     * type and sub_device_type arrive as numbers, while status and switchX stay strings, so
     * compare those two with "1", not 1.
     */
    private int type;
    private int sub_device_type;
    private String status;
    /**
     * Moshi maps the JSON key switch here, since switch is a Java keyword and can't be a field
     * name.
     */
    @Json(name = "switch")
    private String switchX;
    private String user_uid;
    private String version;
    private String bin_file;
    private String manufacturer;
    private String model;
    private int is_rest;

    public String getId() {
        return id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getSub_device_type() {
        return sub_device_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public String getVersion() {
        return version;
    }

    public String getBin_file() {
        return bin_file;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getIs_rest() {
        return is_rest;
    }

    public void setIs_rest(int is_rest) {
        this.is_rest = is_rest;
    }
}
