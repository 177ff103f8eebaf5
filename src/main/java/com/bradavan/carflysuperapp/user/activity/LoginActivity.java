/*
 * Handles login: the user enters an email and password, and a LoginPresenter performs the login,
 * reading the fields through getUsername and getPassword. On success, onLoginSuccess stores the
 * returned account in the local UserInfo record, makes it the app's current user and replaces this
 * screen with the main screen. A shared TextWatcher keeps the login button, the clear icon and the
 * show-password box in step with what has been typed. Separate links open registration and
 * password recovery.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.activity.MainActivity;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.user.contract.LoginContract;
import com.bradavan.carflysuperapp.user.model.bean.LoginBean;
import com.bradavan.carflysuperapp.user.presenter.LoginPresenter;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.EditTextUtils;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginContract.View {

    private TextView registerText;
    private EditText emailEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordText;
    private CheckBox showPasswordCheck;
    private ImageView clearImage;

    /**
     * Only email and password are watched; the single watcher re-runs updateLoginButton for either
     * field.
     */
    private void addTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }
        };
        emailEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Besides enabling login when both fields are non-empty, it shows the clear icon only while
     * the email has text and the checkbox only while the password has text. For example, typing
     * one email character shows the clear icon while login stays disabled.
     */
    private void updateLoginButton() {

        clearImage.setVisibility(emailEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
        showPasswordCheck.setVisibility(passwordEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);

        final int textlength = emailEdit.getText().length();
        final int pwdlength = passwordEdit.getText().length();

        final boolean enable = (textlength > 0 && pwdlength > 0);

        loginButton.setEnabled(enable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean){
        // Reuses the stored record for this uid when one exists and creates a new one otherwise,
        // then copies the fresh values in.
        UserInfo userInfoDB = UserInfo.findByUid(loginBean.getUid());
        if(userInfoDB == null) userInfoDB = new UserInfo();
        LoginBean.UserInfoBean userInfoBean = loginBean.getUser_info();
        userInfoDB.uid = loginBean.getUid();
        userInfoDB.token = loginBean.getToken();
        userInfoDB.mainPicUrl = userInfoBean.getMain_pic_url();
        // account comes from the email field as typed, not from the server response.
        userInfoDB.account = getUsername();
        userInfoDB.image = userInfoBean.getImage();
        userInfoDB.nickname = userInfoBean.getNickname();
        userInfoDB.username = userInfoBean.getUsername();
        userInfoDB.type = 1;
        // Saved before being set as current, so the app's current user and the stored record hold
        // the same values.
        userInfoDB.save();
        App.getInstance().setCurrentUser(userInfoDB);
        ActivityNavigator.startActivity(MainActivity.class);
        // Finishing after MainActivity starts removes the login screen from the back stack, so
        // back from the main screen does not return here.
        ActivityNavigator.finishActivity(this);

    }

    @Override
    protected void initData(){
        registerText = (TextView) findViewById(R.id.tv_register_at_once);
        registerText.setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.et_email);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(this);
        showPasswordCheck = (CheckBox) findViewById(R.id.cb_visiable);
        showPasswordCheck.setOnCheckedChangeListener(this);
        clearImage = (ImageView) findViewById(R.id.img_clear);
        clearImage.setOnClickListener(this);

        // Attached after every lookup, because the update touches the clear icon, the checkbox and
        // the button.
        addTextWatchers();

    }

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    public String getUsername() {
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    /**
     * Protected, so a subclass may override it; createPresenter returns whatever this yields.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box shows the password as plain text; unchecking hides it again.
        EditTextUtils.setPasswordVisible( passwordEdit, isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register_at_once:
                ActivityNavigator.startActivity(RegisterActivity.class);
                break;
            case R.id.img_clear:
                // Clearing the text fires the watcher, which hides the clear icon and disables
                // login.
                emailEdit.setText("");
                break;
            // Only reachable with both fields non-empty; the presenter reads them itself and
            // reports success through onLoginSuccess.
            case R.id.btn_login:
                ((LoginContract.Presenter) presenter).login();
                break;
            case R.id.tv_forget_password:
                ActivityNavigator.startActivity(ForgetPwdActivity.class);
                break;
        }

    }

}
