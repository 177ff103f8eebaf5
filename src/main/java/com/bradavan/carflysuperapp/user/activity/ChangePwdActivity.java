/*
 * Password change screen built in MVP style. The activity only exposes the three password fields
 * and shows the outcome. The ChangePwdPresenter made by createPresenter performs the change when
 * the confirm button is tapped. On success the user sees a toast and is then logged out through
 * the App instance.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.user.contract.ChangePwdContract;
import com.bradavan.carflysuperapp.user.presenter.ChangePwdPresenter;
import com.bradavan.lib.base.utils.ToastUtils;

public class ChangePwdActivity extends BaseMvpActivity implements ChangePwdContract.View {

    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_change_pwd;
    }

    @Override
    protected void initData() {
        setTitle(R.string.user_title_change_pwd);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }


    @NonNull
    protected ChangePwdPresenter buildPresenter() {
        return new ChangePwdPresenter(this);
    }

    /**
     * Here the View getters return the password fields. getOldPassword gives the old
     * password, getNewPassword the new one, and getConfirmPassword the confirmation.
     */
    @Override
    public String getOldPassword() {
        // Returned untrimmed, like the two getters below, so leading or trailing spaces stay part
        // of the value.
        return etOldPwd.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return etConfirmPassword.getText().toString();
    }

    @Override
    public void onPasswordChanged() {
        ToastUtils.show(R.string.change_pwd_success);

        // Runs after the toast, so the current session ends once the password has changed.
        App.getInstance().logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks up the @OnClick handler. The getters above read
        // these fields, so they need this binding to have run first.
        ButterKnife.bind(this);
    }


    /**
     * Casts the base presenter field to the contract type. This works because createPresenter
     * builds a ChangePwdPresenter.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        ((ChangePwdContract.Presenter) presenter).changePassword();
    }
}
