/*
 * data is the reply object on success, and the whole answer or a VolleyError on failure.
 */
package com.bradavan.dtcloud.push;

/**
 * The outcome of a message sent through the cloud.
 */
public interface DTIOperateCallback {

    void onSuccess(Object data, int code);

    void onFail(Object data, int code, String msg);
}
