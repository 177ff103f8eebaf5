/*
 * Wraps BaseResult's envelope around a LoginBean payload, which getData returns as held.
 */
package com.bradavan.carflysuperapp.user.model.result;

import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

public class LoginResult extends BaseResult {

    private LoginBean data;

    public LoginBean getData() {
        return data;
    }
}
