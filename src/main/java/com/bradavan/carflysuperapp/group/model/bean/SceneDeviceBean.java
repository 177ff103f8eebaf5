/*
 * A scene's device entry, Serializable so whole lists can pass between screens. Unlike DeviceBean,
 * sub_device_type is a string and every field is settable, so callers fill one field by field. mac
 * can be written but has no getter here.
 */
package com.bradavan.carflysuperapp.group.model.bean;

import java.io.Serializable;

/**
 * A device of a scene with the state the scene gives it.
 */
public class SceneDeviceBean implements Serializable {

    private String id;
    private String device_id;
    private String mac;
    private String name;
    private int type;
    /**
     * Held as text here though DeviceBean keeps it as an int, so copying across needs a
     * conversion.
     */
    private String sub_device_type;
    // Rows show a device without a status as off, so it is saved as off ("0").
    private String status = "0";
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setType(int type) {
        this.type = type;
    }

    public String getSub_device_type() {
        return sub_device_type;
    }

    public void setSub_device_type(String sub_device_type) {
        this.sub_device_type = sub_device_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
