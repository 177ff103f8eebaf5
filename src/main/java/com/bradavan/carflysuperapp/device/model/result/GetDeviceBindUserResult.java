/*
 * Response for a device's bound accounts: admin alongside the list in data, with the common
 * response fields from BaseResult.
 */
package com.bradavan.carflysuperapp.device.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.device.model.bean.SharedBean;
import java.util.List;

public class GetDeviceBindUserResult extends BaseResult {

    private String admin;

    private List<SharedBean> data;

    public String getAdmin() {
        return admin;
    }

    public List<SharedBean> getData() {
        return data;
    }
}
