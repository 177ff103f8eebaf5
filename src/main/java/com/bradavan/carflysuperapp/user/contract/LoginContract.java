package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;

public interface LoginContract {

    interface LoginPresenter extends BasePresenter<LoginView> {


        void onLoginSuccess(LoginBean loginBean);

        String getUsername();

        String getPassword();
    }

    interface LoginView extends BaseView {

        void onLoginError();
    }
}
