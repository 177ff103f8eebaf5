/*
 * Drives the forgotten-password flow for an email account: asking for a verification code, then
 * resetting the password with it. Both methods read the email from the view and check it locally
 * before showing a progress dialog and sending a request. The dialog is hidden when the request
 * finishes. resetPassword handles a failed request itself with a fixed network error toast, while
 * requestCaptcha leaves failures to the inherited errorConsumer. Nothing here makes requestCaptcha
 * run before resetPassword.
 */
package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.ForgetPwdContract;
import com.bradavan.lib.base.utils.RegexUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * requestCaptcha asks the server to send a code to the account; resetPassword submits the
 * account, code and new password.
 */
public class ForgetPwdPresenter extends BasePresenter implements ForgetPwdContract.Presenter {
    ForgetPwdContract.View view;

    public ForgetPwdPresenter(ForgetPwdContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void resetPassword() {
        String account = view.getEmail();
        String captcha = view.getCaptcha();
        String password = view.getPassword();
        // Checks run in this order: empty email, email format, empty code, empty password. The
        // first that fails toasts its hint and returns with no request. An empty email gets its
        // own hint rather than the format message.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.forget_hint_email);
        } else if (!RegexUtils.isEmail(account)) {
            ToastUtils.show(R.string.hint_input_true_email);
        } else if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(R.string.forget_hint_captcha);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.forget_hint_password);
        } else {
            view.showProgress(R.string.changing);
            // resetPasswordParams takes account, password, captcha, not the order they are read
            // above; swapping the last two would send the code as the password.
            RetrofitHelper.getUserApi().resetPassword(UserParams.resetPasswordParams(account, password, captcha))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            // On success onResetSuccess runs first; the server message is then toasted
                            // in both outcomes.
                            if (baseResult.getErrcode() == 0) {
                                view.onResetSuccess();
                            }
                            ToastUtils.show(baseResult.getErrmsg());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error thrown by the request hides the dialog and shows the fixed
                            // net_error text instead of anything from the server.
                            view.dismissProgress();
                            ToastUtils.show(R.string.net_error);
                        }
                    });
        }
    }

    @Override
    public void requestCaptcha() {
        String account = view.getEmail();
        // Only isEmail guards this request; there is no separate empty check as in
        // resetPassword.
        if (!RegexUtils.isEmail(account)) {
            ToastUtils.show(R.string.hint_input_true_email);
        } else {
            view.showProgress(R.string.loading);
            // This is the same sendVcode call that registration makes, but with "2" as the second
            // argument where registration passes "1".
            RetrofitHelper.getUserApi().sendVcode(UserParams.sendVcodeParams(account, "2"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            if (baseResult.getErrcode() == 0) {
                                // On success the view moves on through onCaptchaSent without a
                                // toast; the server message appears only on failure.
                                view.onCaptchaSent();
                            } else {
                                ToastUtils.show(baseResult.getErrmsg());
                            }
                        }
                    }, errorConsumer);
        }
    }
}
