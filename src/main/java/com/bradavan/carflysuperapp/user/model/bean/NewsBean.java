/*
 * One entry of the message list carried by NewsResult. All server fields are strings with getters
 * only. select alone has a setter and starts false on every new instance, so rows begin unchecked.
 */
package com.bradavan.carflysuperapp.user.model.bean;

/**
 * A system message. type "1" is a notification, anything else a warning; ctime is in seconds.
 * select is the row's checked state in edit mode and is never sent.
 */
public class NewsBean {

    private String id;
    private String type;
    private String content;
    private String ctime;
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
