package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface UserInfoContract {

    interface UserInfoPresenter extends BasePresenter<UserInfoView> {

        String getUserName();

        String getAvatarUrl();

        String getNickname();

        void loadUserInfo();
    }

    interface UserInfoView extends BaseView {

        void onUserInfoUpdated();
    }
}
