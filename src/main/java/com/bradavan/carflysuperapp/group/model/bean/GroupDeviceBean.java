/*
 * Pairs a DeviceBean with a selection flag so a list can track which devices are ticked. The
 * device is fixed when the object is built, while the flag can change at any time.
 */
package com.bradavan.carflysuperapp.group.model.bean;

import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;

public class GroupDeviceBean {

    private DeviceBean deviceBean;
    /**
     * False until setSelect is called.
     */
    private boolean isSelect;

    public GroupDeviceBean(DeviceBean datum) {
        this.deviceBean = datum;
    }


    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
