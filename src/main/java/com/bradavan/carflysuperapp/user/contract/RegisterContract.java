/*
 * Registration MVP contract: the view supplies email, captcha and password; the presenter requests
 * a captcha or registers and reports each success back.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface RegisterContract {

    interface View extends BaseView {

        String getEmail();

        String getCaptcha();

        String getPassword();

        void onCaptchaSent();

        void onRegisterSuccess();
    }

    interface Presenter {

        void register();

        void requestCaptcha();
    }
}
