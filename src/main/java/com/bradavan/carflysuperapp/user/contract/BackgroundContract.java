package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface BackgroundContract {

    interface FieldUpdatePresenter extends BaseView {


        void updateNickname(String nickname);

        void updateGender(String gender);
    }

    interface FieldUpdateView {

        void onFieldUpdated(String value);

        void onFieldError(String message);
    }
}
