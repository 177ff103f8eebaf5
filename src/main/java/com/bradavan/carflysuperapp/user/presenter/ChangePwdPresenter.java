/*
 * Validates a password change entered on the view and sends it to the server. Checks run in a
 * fixed order: old, new, confirmation, then whether new and confirmation match. The first failure
 * shows its hint toast and stops, with no request and no progress dialog. Only when all checks
 * pass is a dialog shown and the old and new passwords sent; the confirmation is used only for the
 * local match.
 */
package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.ChangePwdContract;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePwdPresenter extends BasePresenter implements ChangePwdContract.Presenter {

    ChangePwdContract.View view;

    public ChangePwdPresenter(ChangePwdContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void changePassword() {
        // The old password is read from getOldPassword, the new one from getNewPassword and the
        // confirmation from getConfirmPassword.
        String oldPassword = view.getOldPassword();
        String newPassword = view.getNewPassword();
        String reNewPassword = view.getConfirmPassword();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(R.string.change_pwd_hint_old);
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(R.string.change_pwd_hint_new);
        } else if (TextUtils.isEmpty(reNewPassword)) {
            ToastUtils.show(R.string.change_pwd_hint_confirm_new);
        } else if (!newPassword.equals(reNewPassword)) {
            // Reached when both new fields are non-empty but differ; equals is case and whitespace
            // sensitive, so "abc" and "abc " block the request.
            ToastUtils.show(R.string.change_pwd_hint_not_same);
        } else {
            view.showProgress(R.string.dialog_change_pwd);
            RetrofitHelper.getUserApi().changePassword(UserParams.changePasswordParams(oldPassword, newPassword))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            // Success gives no toast, so onPasswordChanged is the only sign of it,
                            // and the server's errmsg is shown only on failure.
                            if (baseResult.getErrcode() == 0) {
                                view.onPasswordChanged();
                            } else {
                                ToastUtils.show(baseResult.getErrmsg());
                            }
                        }
                    }, errorConsumer);
        }
    }
}
