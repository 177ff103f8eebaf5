package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface ChangePwdContract {

    interface UserInfoPresenter extends BaseView {

        String getUserName();

        String getAvatarUrl();

        String getNickname();

        void loadUserInfo();
    }

    interface UserInfoView {

        void onUserInfoUpdated();
    }
}
