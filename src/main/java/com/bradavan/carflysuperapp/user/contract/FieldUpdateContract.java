package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface FieldUpdateContract {

    interface FieldUpdatePresenter extends BasePresenter<FieldUpdateView> {


        void updateNickname(String nickname);

        void updateGender(String gender);
    }

    interface FieldUpdateView extends BaseView {

        void onFieldUpdated(String value);

        void onFieldError(String message);
    }
}
