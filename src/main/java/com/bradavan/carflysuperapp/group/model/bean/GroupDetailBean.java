/*
 * Serializable holder for one scene's details: its id, its name and the SceneDeviceBean entries
 * that belong to it, read and written through plain getters and setters.
 */
package com.bradavan.carflysuperapp.group.model.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDetailBean implements Serializable{

    private String id;
    private String scene_name;
    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * it may be null until set.
     */
    private List<SceneDeviceBean> device_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public List<SceneDeviceBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<SceneDeviceBean> device_list) {
        this.device_list = device_list;
    }

}
