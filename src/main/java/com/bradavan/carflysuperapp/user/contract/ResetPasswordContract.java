package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface ResetPasswordContract {

    interface ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

        String getPhone();

        String getNewPassword();

        String getCaptcha();

        void resetPassword();

        void checkCaptcha();
    }

    interface ResetPasswordView extends BaseView {

        void onResetSuccess();

        void onResetError();
    }
}
