/*
 * Lets a user reset a forgotten password by entering an email, a captcha and a new password, while
 * a ForgetPwdPresenter makes the actual requests. The presenter reads the form through getEmail,
 * getCaptcha and getPassword. It reports back through onCaptchaSent, which starts the captcha
 * button's countdown, and onResetSuccess, which returns to the login screen. One shared
 * TextWatcher keeps the reset button enabled only while all three fields hold text.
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
import com.bradavan.carflysuperapp.user.contract.ForgetPwdContract;
import com.bradavan.carflysuperapp.user.presenter.ForgetPwdPresenter;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ClickUtils;
import com.bradavan.lib.base.view.VCodeTextView;

public class ForgetPwdActivity extends BaseMvpActivity implements View.OnClickListener, ForgetPwdContract.View {

    private TextView tvBackLogin;
    private EditText emailEdit;
    private EditText captchaEdit;
    private VCodeTextView captchaButton;
    private EditText passwordEdit;
    private Button resetButton;

    /**
     * One watcher instance serves all three fields, so an edit in any of them re-checks the whole
     * form, not just the field that changed.
     */
    private void addTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateResetButton();
            }
        };
        emailEdit.addTextChangedListener(textWatcher);
        captchaEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Checks only lengths, not content. For example, with email and password filled but an empty
     * captcha, captchalength is 0 and the button is disabled.
     */
    private void updateResetButton() {
        final int textlength = emailEdit.getText().length();
        final int pwdlength = passwordEdit.getText().length();
        final int captchalength = captchaEdit.getText().length();

        final boolean enable = (textlength > 0 && pwdlength > 0 && captchalength > 0);

        resetButton.setEnabled(enable);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_forget_pwd;
    }

    @Override
    protected void initData(){
        tvBackLogin = (TextView) findViewById(R.id.tv_back_login);
        tvBackLogin.setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.et_email);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        captchaButton = (VCodeTextView) findViewById(R.id.tv_get_captcha);
        captchaButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        resetButton = (Button) findViewById(R.id.btn_reset_pwd);
        resetButton.setOnClickListener(this);
        // The filter is set only on the password field; email and captcha accept any input.
        passwordEdit.setFilters(new InputFilter[] {new PasswordInputFilter()});

        // Watchers are added only after every view is looked up, because updateResetButton reads
        // all three EditTexts and the button.
        addTextWatchers();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return createForgetPwdPresenter();
    }

    /**
     * Protected, so a subclass may override it to supply a different ForgetPwdPresenter;
     * createPresenter returns whatever this yields.
     */
    @NonNull
    protected ForgetPwdPresenter createForgetPwdPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public String getEmail() {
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
        captchaButton.startCountdown();
    }

    @Override
    public void onResetSuccess() {
        ActivityNavigator.returnToActivity(LoginActivity.class,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back_login:
                ActivityNavigator.finishActivity(this);
                break;
            case R.id.tv_get_captcha:
                // Rapid repeated taps are dropped by ClickUtils.isFastClick, so a burst of taps
                // sends one captcha request; the reset button has no such guard.
                if (!ClickUtils.isFastClick()) {
                    ((ForgetPwdContract.Presenter) presenter).requestCaptcha();
                }
                break;
            // Only reachable while the button is enabled, that is, with all three fields
            // non-empty; the presenter reads their values itself.
            case R.id.btn_reset_pwd:
                ((ForgetPwdContract.Presenter) presenter).resetPassword();
                break;
        }

    }
}
