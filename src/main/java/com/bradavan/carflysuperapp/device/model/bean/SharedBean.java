/*
 * Read-only holder for one bound account's uid and username, filled by the JSON decoder.
 */
package com.bradavan.carflysuperapp.device.model.bean;

/**
 * An account that the device is bound to.
 */
public class SharedBean {

    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
