/*
 * Handles sign-up by email: requesting a verification code for the address, then registering with
 * that code and a password. Both methods check input on the view before any request and stop with
 * a hint toast on the first failure. Each shows a progress dialog, sends its request on an io
 * thread and handles the result on the main thread. Request failures go to the inherited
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
import com.bradavan.carflysuperapp.user.contract.RegisterContract;
import com.bradavan.lib.base.utils.RegexUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter implements RegisterContract.Presenter {

    RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void register() {
        String account = view.getEmail();
        String code = view.getCaptcha();
        String password = view.getPassword();
        // The email format is checked last here, after code and password, so a malformed email
        // with an empty code gets the code hint first; login and reset check the format right
        // after the empty check.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.register_hint_email);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.register_hint_captcha);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.register_hint_password);
        } else if (!RegexUtils.isEmail(account)) {
            ToastUtils.show(R.string.hint_input_true_email);
        } else {
            view.showProgress(R.string.dialog_reigster_ing);
            // registerParams takes account, password, code, which is not the order they are read
            // from the view.
            RetrofitHelper.getUserApi().register(UserParams.registerParams(account, password, code))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            if (baseResult.getErrcode() == 0) {
                                // On success onRegisterSuccess runs with no toast; the server message
                                // is shown only on failure.
                                view.onRegisterSuccess();
                            } else {
                                ToastUtils.show(baseResult.getErrmsg());
                            }
                        }
                    }, errorConsumer);
        }
    }

    @Override
    public void requestCaptcha() {
        String account = view.getEmail();
        // Unlike the reset flow's requestCaptcha, an empty email gets its own hint before the
        // format check.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.register_hint_email);
        } else if (!RegexUtils.isEmail(account)) {
            ToastUtils.show(R.string.hint_input_true_email);
        } else {
            view.showProgress(R.string.loading);
            // The second argument "1" is the only thing that differs from the code request in the
            // reset flow.
            RetrofitHelper.getUserApi().sendVcode(UserParams.sendVcodeParams(account, "1"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            // onCaptchaSent runs before the toast, and the loading dialog is
                            // hidden last, after the server message is shown in both outcomes.
                            if (baseResult.getErrcode() == 0) {
                                view.onCaptchaSent();
                            }
                            ToastUtils.show(baseResult.getErrmsg());
                            view.dismissProgress();
                        }
                    }, errorConsumer);
        }
    }
}
