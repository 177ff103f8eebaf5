/*
 * Shows the signed-in user's profile, with nickname and avatar, and offers a password change and
 * logout. At start it asks the presenter to load the user, and showUserInfo fills the view.
 * onNicknameChanged and onHeadIconChanged write the new value into App's current user and save it
 * before they update the screen. A nickname edit goes through ChangeNicknameActivity with
 * startActivityForResult. A new avatar goes from a picker dialog to an ImageSwitcher, whose
 * callback hands the file path to the presenter for upload. Logout calls the user API directly and
 * only hands off to App.logout when the server returns errcode 0.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseMvpActivity;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.PersonInfoContract;
import com.bradavan.carflysuperapp.user.presenter.UserInfoPresenter;
import com.bradavan.lib.base.dialog.AvatarPickerDialog;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;
import com.bradavan.lib.base.imageswitcher.ImageResultCallback;
import com.bradavan.lib.base.imageswitcher.ImageSwitcher;
import com.bradavan.lib.base.view.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PersonInfoActivity extends BaseMvpActivity implements PersonInfoContract.View {

    /**
     * Request code shared by the ChangeNicknameActivity launch in onViewClicked and the check in
     * onActivityResult, so both places must use this same field.
     */
    private int nicknameRequestCode = 10;
    @BindView(R.id.tv_more_flag)
    TextView tvMoreFlag;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.nickname_flag)
    TextView nicknameFlag;
    @BindView(R.id.item_nick_name)
    RelativeLayout itemNickName;
    @BindView(R.id.item_change_pwd)
    TextView itemChangePwd;
    @BindView(R.id.img_head_icon)
    CircleImageView imgHeadIcon;
    @BindView(R.id.item_logout)
    TextView itemLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_person_info;
    }

    @Override
    public void showUserInfo(UserInfo user) {
        tvNickname.setText(user.nickname);
        // The avatar goes through loadHeadIcon, so the same default image rules apply here as for
        // a freshly uploaded avatar.
        loadHeadIcon(user.image);
    }

    @Override
    protected void initData() {
        setTitle(R.string.person_personal_data);
        ((PersonInfoContract.Presenter) presenter).loadUserInfo();
    }

    @Override
    public void onHeadIconChanged(String headIconPath) {
        // The cached current user is changed and saved before the view is touched, so the new path
        // is kept even when the screen is already closing.
        UserInfo user = App.getInstance().getCurrentUser();

        user.image = headIconPath;

        user.save();

        // Only the image reload is skipped once the activity is finishing, which keeps Glide from
        // starting a load into a screen that is being torn down.
        if (!isFinishing()) {
            loadHeadIcon(headIconPath);
        }
    }

    private void loadHeadIcon(String imgHeadPath) {
        // The same default drawable serves as placeholder and error image, so a slow, missing or
        // broken path still shows a default avatar; dontAnimate shows the result at once without a
        // transition.
        Glide.with(this).load(imgHeadPath).placeholder(R.mipmap.data_bg_user).dontAnimate()
                .error(R.mipmap.data_bg_user).into(imgHeadIcon);
    }

    /**
     * Asks for confirmation first, so logout only runs from the positive button; the negative
     * button just closes the dialog.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.user_title_logout)
                .positiveText(R.string.confirm)
                .negativeText(R.string.dialog_cancel)
                .contentColor(getResources().getColor(R.color.blackTextColor))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        logout();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onNicknameChanged(String nickname) {
        // Follows the same update-then-save order as onHeadIconChanged, but sets the text view
        // without checking isFinishing.
        UserInfo user = App.getInstance().getCurrentUser();

        user.nickname = nickname;

        user.save();

        tvNickname.setText(nickname);
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        // The concrete presenter comes from the protected buildPresenter, so the presenter type
        // can be supplied by overriding that one method.
        return buildPresenter();
    }

    @NonNull
    protected UserInfoPresenter buildPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the nickname request is handled; a cancel leaves the nickname
        // as it is. The new value goes to the presenter rather than straight to the view.
        if (requestCode == nicknameRequestCode && resultCode == RESULT_OK) {
            String nickname = data.getStringExtra(ChangeNicknameActivity.EXTRA_NICKNAME);

            ((PersonInfoContract.Presenter) presenter).updateNickname(nickname);
        }
    }

    @OnClick({R.id.item_nick_name, R.id.item_change_pwd, R.id.item_logout, R.id.img_head_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head_icon:
                showHeadPicker();
                break;

            case R.id.item_nick_name:
                Intent nicknameIntent = new Intent(this, ChangeNicknameActivity.class);

                // The nickname currently on screen is sent under the same extra key that
                // onActivityResult reads the edited value back from.
                nicknameIntent.putExtra(ChangeNicknameActivity.EXTRA_NICKNAME,
                        tvNickname.getText().toString());

                startActivityForResult(nicknameIntent, nicknameRequestCode);
                break;

            case R.id.item_change_pwd:
                // The password screen is started without a request code because this screen
                // expects no result from it.
                ActivityNavigator.startActivity(ChangePwdActivity.class);
                break;

            case R.id.item_logout:
                showLogoutDialog();
                break;
        }
    }

    private void logout() {
        // The progress indicator is shown before the request, and both the success and the error
        // consumer dismiss it.
        showProgress(R.string.logouting);

        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(mainThread) delivers the result there, so the toasts and App.logout run on the
        // UI thread.
        RetrofitHelper.getUserApi().logout(UserParams.baseParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // errcode 0 counts as success and ends the local session. Any other code
                        // shows the server's errmsg, and the user stays signed in.
                        if (result.getErrcode() == 0) {
                            App.getInstance().logout();
                        } else {
                            ToastUtils.show(result.getErrmsg());
                        }

                        dismissProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure shows a generic error and leaves the
                        // session as it is.
                        ToastUtils.show(R.string.net_error);
                        dismissProgress();
                    }
                });
    }

    private void showHeadPicker() {
        // Each choice in the dialog builds its own ImageSwitcher, so no picker state carries over
        // between attempts.
        AvatarPickerDialog avatarDialog = new AvatarPickerDialog(this,
                new AvatarPickerDialog.PickerListener() {
                    @Override
                    public void onCamera() {
                        openCamera();
                    }

                    @Override
                    public void onAlbum() {
                        openGallery();
                    }
                });

        avatarDialog.show();
    }

    private void openGallery() {
        ImageSwitcher imageSwitcher = new ImageSwitcher(PersonInfoActivity.this);

        // The Bitmap argument is ignored; only the file path goes to the presenter for upload.
        imageSwitcher.setCallback(new ImageResultCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap, String headPath) {
                ((PersonInfoContract.Presenter) presenter).uploadHeadIcon(headPath);
            }
        });

        imageSwitcher.pickImage();
    }

    private void openCamera() {
        ImageSwitcher imageSwitcher = new ImageSwitcher(PersonInfoActivity.this);

        // Same callback as openGallery; the only difference is that captureImage takes a photo
        // instead of picking one from the album.
        imageSwitcher.setCallback(new ImageResultCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap, String headPath) {
                ((PersonInfoContract.Presenter) presenter).uploadHeadIcon(headPath);
            }
        });

        imageSwitcher.captureImage();
    }
}
