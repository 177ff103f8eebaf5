/*
 * Response carrying the user's devices as DeviceBean rows in data, beside BaseResult's common
 * fields.
 */
package com.bradavan.carflysuperapp.device.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import java.util.List;

public class UserDeviceResult extends BaseResult {

    private List<DeviceBean> data;

    public List<DeviceBean> getData() {
        return data;
    }
}
