/*
 * Checks and submits user feedback. Content is checked before contact, so with both empty the user
 * sees only the content hint. Either one empty stops the method before any dialog or request. When
 * both are present a progress dialog is shown, the request runs on an io thread, and the result is
 * handled on the main thread, where the dialog is hidden. Request failures go to the inherited
 * errorConsumer.
 */
package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.FeedbackContract;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter implements FeedbackContract.Presenter {
    FeedbackContract.View view;

    public FeedbackPresenter(FeedbackContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void submitFeedback() {
        // Contact comes from getContactWay and content from getContent; feedbackParams takes
        // content first.
        String contact = view.getContactWay();
        String content = view.getContent();
        // TextUtils.isEmpty is true for null and for "", but a string of spaces passes and is
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.please_input_feedback_content);
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.show(R.string.please_input_feedback_contact);
        } else {
            view.showProgress(R.string.dialog_subiting);
            RetrofitHelper.getUserApi().submitFeedback(UserParams.feedbackParams(content, contact))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            // The server message is toasted whatever the result; only errcode 0
                            // goes on to onFeedbackSuccess.
                            ToastUtils.show(baseResult.getErrmsg());
                            if (baseResult.getErrcode() == 0) {
                                // onFeedbackSuccess follows the toast, so the view acts after the
                                // message is already on screen.
                                view.onFeedbackSuccess();
                            }
                        }
                    }, errorConsumer);
        }
    }
}
