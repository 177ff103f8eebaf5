/*
 * Registration screen that collects an email, a captcha and a password. initData looks up the
 * views by hand, routes every click to this activity's onClick, puts a filter on the password
 * field and attaches text watchers. The presenter reads the inputs through getEmail, getCaptcha
 * and getPassword, and answers through onCaptchaSent and onRegisterSuccess. The register button's
 * enabled state follows whether the fields are filled.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.filter.PasswordInputFilter;
import com.bradavan.carflysuperapp.user.contract.RegisterContract;
import com.bradavan.carflysuperapp.user.presenter.RegisterPresenter;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ClickUtils;
import com.bradavan.lib.base.view.VCodeTextView;

public class RegisterActivity extends BaseMvpActivity
        implements View.OnClickListener, RegisterContract.View {

    /**
     * Link back to the login screen; tapping it just finishes this activity.
     */
    private TextView backLoginView;

    /**
     * 邮箱
     */
    private EditText emailEdit;

    /**
     * 验证码
     */
    private EditText captchaEdit;

    /**
     * 获取验证码
     */
    private VCodeTextView captchaButton;

    /**
     * 密码
     */
    private EditText passwordEdit;

    /**
     * 注册
     */
    private Button registerButton;

    /**
     * 注册协议
     */
    private TextView agreementView;

    private void watchInputs() {
        // One watcher instance is shared by all three fields, so an edit in any of them re-runs
        // the same enable check.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check only reads lengths, so running it on onTextChanged or afterTextChanged
                // gives the same result.
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        emailEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        captchaEdit.addTextChangedListener(textWatcher);
    }

    /**
     * The button is enabled only when all three fields are non-empty. Content is not checked here.
     * emailLength holds the email field's length.
     */
    private void updateSubmitState() {
        int emailLength = emailEdit.getText().length();
        int passwordLength = passwordEdit.getText().length();
        int codeLength = captchaEdit.getText().length();

        boolean enable = emailLength > 0 && passwordLength > 0 && codeLength > 0;

        // This only runs on a text change, so until the first edit the button keeps the enabled
        // state given by the layout.
        registerButton.setEnabled(enable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_register;
    }

    @Override
    protected void initData() {
        backLoginView = findViewById(R.id.tv_back_login);
        backLoginView.setOnClickListener(this);
        emailEdit = findViewById(R.id.et_email);
        captchaEdit = findViewById(R.id.et_captcha);
        captchaButton = findViewById(R.id.tv_get_captcha);
        captchaButton.setOnClickListener(this);
        passwordEdit = findViewById(R.id.et_password);
        registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        agreementView = findViewById(R.id.tb_user_agreement);
        agreementView.setOnClickListener(this);

        //设置密码过滤器
        passwordEdit.setFilters(new InputFilter[]{new PasswordInputFilter()});
        // Must come after the findViewById calls above, because the watcher reads all three fields
        // and would hit null views otherwise.
        watchInputs();
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public String getEmail() {
        // The getters return the raw text without trimming, so an empty field gives an empty
        // string, not null.
        return emailEdit.getText().toString();
    }

    @Override
    public String getCaptcha() {
        return captchaEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void onCaptchaSent() {
        // The countdown starts only when the presenter reports that the code was sent, not at the
        // moment of the click.
        captchaButton.startCountdown();
    }

    @Override
    public void onRegisterSuccess() {
        // Any progress shown during registration is dismissed before the screen returns to
        // LoginActivity.
        dismissProgress();
        ActivityNavigator.returnToActivity(LoginActivity.class, false);
    }

    @NonNull
    protected RegisterPresenter buildPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_login:
                ActivityNavigator.finishActivity(this);
                break;

            case R.id.tv_get_captcha:
                // Taps that ClickUtils.isFastClick reports as too quick are dropped, so a burst of
                // taps sends one captcha request.
                if (!ClickUtils.isFastClick()) {
                    ((RegisterContract.Presenter) presenter).requestCaptcha();
                }

                break;

            // No extra guard here: the button can only be tapped while updateSubmitState has
            // enabled it.
            case R.id.btn_register:
                ((RegisterContract.Presenter) presenter).register();
                break;

            case R.id.tb_user_agreement:
                ActivityNavigator.startActivity(ClauseActivity.class);
                break;

        }
    }
}
