package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface SettingsContract {

    interface SettingsPresenter extends BasePresenter<SettingsView> {


        String getCacheSize();

        String getVersionName();

        void logout();
    }

    interface SettingsView extends BaseView {

        void onLogoutSuccess();
    }
}
