/*
 * Validates an email and password from the view and logs in. The email must be non-empty and match
 * the email pattern, and then the password must be non-empty; the first failure toasts a hint and
 * no request is made. On errcode 0 the view receives the result's data object through
 * onLoginSuccess, with no toast, and any other code toasts the server message. The subscription is
 * registered with addDisposable, and a failed request has its own handler that toasts a fixed
 * network error.
 */
package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.LoginContract;
import com.bradavan.carflysuperapp.user.model.result.LoginResult;
import com.bradavan.lib.base.utils.RegexUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
    LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void login() {
        String account = view.getUsername();
        String password = view.getPassword();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(R.string.login_hint_email);
        } else if (!RegexUtils.isEmail(account)) {
            // The format check follows the empty check, so an empty field gets the login hint
            // rather than the format message.
            ToastUtils.show(R.string.hint_input_true_email);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_hint_password);
        } else {
            view.showProgress(R.string.dialog_loging);
            // The request runs on an io thread and the consumer on the main thread, which the
            // toast and view calls need. Detaching the view disposes it.
            addDisposable(RetrofitHelper.getUserApi().login(UserParams.loginParams(account, password))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<LoginResult>() {
                        @Override
                        public void accept(LoginResult loginResult) throws Exception {
                            view.dismissProgress();
                            if (loginResult.getErrcode() == 0) {
                                // getData is passed on as it is; this presenter neither checks it
                                // for null nor keeps it.
                                view.onLoginSuccess(loginResult.getData());
                            } else {
                                ToastUtils.show(loginResult.getErrmsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The dialog is hidden on failure too, so the view is not left with it
                            // showing.
                            view.dismissProgress();
                            ToastUtils.show(R.string.net_error);
                        }
                    }));
        }
    }


}
