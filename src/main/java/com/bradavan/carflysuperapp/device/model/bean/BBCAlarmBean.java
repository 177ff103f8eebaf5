/*
 * A bare holder for one alarm's time string, read and written through its accessors.
 */
package com.bradavan.carflysuperapp.device.model.bean;

/**
 * One alarm of the BBC sensor: its time in seconds since 1970, as decimal text.
 */
public class BBCAlarmBean {

    private String ctime;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
