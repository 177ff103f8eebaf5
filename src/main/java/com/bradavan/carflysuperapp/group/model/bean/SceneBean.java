/*
 * Plain holder for a scene summary: the id, the name, the device count, and the online and status
 * values. All of them are kept as strings, with matching getters and setters.
 */
package com.bradavan.carflysuperapp.group.model.bean;

public class SceneBean {

    private String id;
    private String scene_name;
    /**
     * Counts and flags are stored as text, so callers must parse them before doing arithmetic or
     * comparisons.
     */
    private String device_count;
    private String online;
    private String status;


    public String getDevice_count() {
        return device_count;
    }

    public String getId() {
        return id;
    }

    public String getOnline() {
        return online;
    }

    public String getScene_name() {
        return scene_name;
    }

    public String getStatus() {
        return status;
    }

    public void setDevice_count(String device_count) {
        this.device_count = device_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
