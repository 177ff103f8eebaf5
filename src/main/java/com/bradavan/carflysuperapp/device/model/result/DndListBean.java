/*
 * Holds one do-not-disturb period, Serializable so it can go into Intent or Bundle extras; only
 * state has a setter, so toggling changes just that field.
 */
package com.bradavan.carflysuperapp.device.model.result;

import java.io.Serializable;

/**
 * A do-not-disturb period with its on/off state.
 */
public class DndListBean implements Serializable {

    private String id;
    private String rest_start;
    private String rest_end;
    private String state;

    public String getId() {
        return id;
    }

    public String getRest_start() {
        return rest_start;
    }

    public String getRest_end() {
        return rest_end;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
