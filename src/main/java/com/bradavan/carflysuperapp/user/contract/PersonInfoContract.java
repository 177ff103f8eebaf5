package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;
import com.bradavan.carflysuperapp.commond.data.UserInfo;

public interface PersonInfoContract {

    interface RegisterPresenter extends BasePresenter<RegisterView> {

        void onUserSaved(UserInfo userInfo);

        void register(String password);

        void sendCaptcha(String action);
    }

    interface RegisterView extends BaseView {

        void onRegisterSuccess(String token);

        void onCaptchaSent();

        void onRegisterError(String message);
    }
}
