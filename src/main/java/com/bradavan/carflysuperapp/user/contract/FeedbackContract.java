/*
 * Feedback MVP contract: the presenter reads content and contact from the view, submits them, then
 * calls onFeedbackSuccess.
 */
package com.bradavan.carflysuperapp.user.contract;

import com.bradavan.carflysuperapp.commond.base.BaseView;

public interface FeedbackContract {

    interface View extends BaseView {


        String getContent();

        String getContactWay();

        void onFeedbackSuccess();
    }

    interface Presenter {

        void submitFeedback();
    }
}
