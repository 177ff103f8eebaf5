/*
 * The view supplies email, captcha and password through getters; requestCaptcha and resetPassword
 * take no arguments and answer through onCaptchaSent and onResetSuccess.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface ForgetPwdContract {

    interface View extends BaseView {

        String getEmail();

        String getCaptcha();

        String getPassword();

        void onCaptchaSent();

        void onResetSuccess();
    }

    interface Presenter {

        void resetPassword();

        void requestCaptcha();
    }
}
