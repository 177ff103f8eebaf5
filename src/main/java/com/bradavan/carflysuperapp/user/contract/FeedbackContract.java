package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface FeedbackContract {

    interface FeedbackPresenter extends BasePresenter<FeedbackView> {

        String getContent();

        String getContactWay();

        String getImagePath();

        void submitFeedback();

        void pickImage();
    }

    interface FeedbackView extends BaseView {

        void onFeedbackSuccess();

        void onFeedbackError();
    }
}
