package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.FeedbackContract;
import com.bradavan.lib.base.utils.RegexUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * onFeedbackError asks the server to send a code to the account; onFeedbackSuccess submits the
 * account, code and new password.
 */
public class ForgetPwdPresenter extends BasePresenter implements FeedbackContract.FeedbackView {
    FeedbackContract.FeedbackPresenter view;

    public ForgetPwdPresenter(FeedbackContract.FeedbackPresenter view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.attachView(this);
    }

    @Override
    public void onFeedbackSuccess() {
        String account = view.getContent();
        String captcha = view.getContactWay();
        String password = view.getImagePath();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.forget_hint_email);
        } else if (!RegexUtils.isEmail(account)) {
            ToastUtils.showToast(R.string.hint_input_true_email);
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(R.string.forget_hint_captcha);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.forget_hint_password);
        } else {
            view.showLoading(R.string.changing);
            // resetPasswordParams takes the password before the captcha, the reverse of the order
            // the fields are read.
            RetrofitHelper.getUserApi().resetPassword(UserParams.resetPasswordParams(account, password, captcha))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.hideLoading();
                            // On success pickImage runs first; the server message is then toasted
                            // in both outcomes.
                            if (baseResult.getErrcode() == 0) {
                                view.pickImage();
                            }
                            ToastUtils.showToast(baseResult.getErrmsg());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.hideLoading();
                            ToastUtils.showToast(R.string.net_error);
                        }
                    });
        }
    }

    @Override
    public void onFeedbackError() {
        String account = view.getContent();
        // Only isEmail guards this request; there is no separate empty check as in
        // onFeedbackSuccess.
        if (!RegexUtils.isEmail(account)) {
            ToastUtils.showToast(R.string.hint_input_true_email);
        } else {
            view.showLoading(R.string.loading);
            // The type passed here is "2"; RegisterPresenter passes "1" to the same sendVcode
            // call.
            RetrofitHelper.getUserApi().sendVcode(UserParams.sendVcodeParams(account, "2"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.hideLoading();
                            if (baseResult.getErrcode() == 0) {
                                // On success the view moves on through submitFeedback without a
                                // toast; the server message appears only on failure.
                                view.submitFeedback();
                            } else {
                                ToastUtils.showToast(baseResult.getErrmsg());
                            }
                        }
                    }, errorConsumer);
        }
    }
}
