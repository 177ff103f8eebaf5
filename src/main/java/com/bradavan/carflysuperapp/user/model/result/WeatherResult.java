/*
 * Holds a weather response as a plain bean: an integer error code plus the WeatherBean payload in
 * data, each with a getter and setter.
 */
package com.bradavan.carflysuperapp.user.model.result;

import com.bradavan.carflysuperapp.user.model.bean.WeatherBean;

public class WeatherResult {

    private int errcode;

    private WeatherBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public WeatherBean getData() {
        return data;
    }

    public void setData(WeatherBean data) {
        this.data = data;
    }

}
