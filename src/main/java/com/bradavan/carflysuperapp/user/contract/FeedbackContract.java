package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface FeedbackContract {

    interface SettingsPresenter extends BaseView {


        String getCacheSize();

        String getVersionName();

        void logout();
    }

    interface SettingsView {

        void onLogoutSuccess();
    }
}
