/*
 * Holds a read-only weather snapshot for one city: condition text, temperature and an image value,
 * all kept as strings.
 */
package com.bradavan.carflysuperapp.user.model.bean;

public class WeatherBean {

    private String city;
    private String text;
    private String temp;
    private String img;

    public String getCity() {
        return city;
    }

    public String getText() {
        return text;
    }

    public String getTemp() {
        return temp;
    }

    public String getImg() {
        return img;
    }
}
