/*
 * Login MVP contract: the presenter reads the username and password from the view and hands the
 * resulting LoginBean to onLoginSuccess.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

public interface LoginContract {

    interface View extends BaseView {


        void onLoginSuccess(LoginBean loginBean);

        String getUsername();

        String getPassword();
    }

    interface Presenter {

        void login();
    }
}
