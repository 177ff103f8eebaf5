/*
 * The view exposes the three entered passwords through getters, and the presenter's changePassword
 * has no parameters, so those getters are its only input.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface ChangePwdContract {

    interface View extends BaseView {

        String getOldPassword();

        String getNewPassword();

        String getConfirmPassword();

        void onPasswordChanged();
    }

    interface Presenter {

        void changePassword();
    }
}
