/*
 * Shows the user's profile page: head image, name, account, a new-message flag and the app
 * version, with taps opening other screens. The profile views are redrawn from App's current user
 * on every onResume. The message flag is also redrawn when a NewsBean event arrives over EventBus
 * between onStart and onStop. The version label is set once in initViews, and onViewClicked maps
 * each clicked view id to the activity it launches.
 */
package com.bradavan.carflysuperapp.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseFragment;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.user.activity.AboutUsActivity;
import com.bradavan.carflysuperapp.user.activity.CustomBackgroundActivity;
import com.bradavan.carflysuperapp.user.activity.FeedbackActivity;
import com.bradavan.carflysuperapp.user.activity.NewsActivity;
import com.bradavan.carflysuperapp.user.activity.PersonInfoActivity;
import com.bradavan.carflysuperapp.user.activity.UserEchoGoogleHomeActivity;
import com.bradavan.carflysuperapp.user.model.bean.NewsBean;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.network.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    /**
     * Each field below is bound by ButterKnife to the layout view with the matching id, so it is
     * usable only after the layout has been bound.
     */
    @BindView(R.id.img_head_icon)
    ImageView imgHeadIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_account)
    TextView tvUserAccount;
    @BindView(R.id.img_message_flag)
    ImageView imgMessageFlag;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.item_user_echo)
    TextView itemUserEcho;
    @BindView(R.id.item_custom_bg)
    TextView itemCustomBg;
    @BindView(R.id.item_document_help)
    TextView itemDocumentHelp;
    @BindView(R.id.item_feedback)
    TextView itemFeedback;
    @BindView(R.id.item_about_us)
    TextView itemAboutUs;
    @BindView(R.id.item_version)
    TextView itemVersion;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine;
    }

    /**
     * Reads the current user from App on each call, so edits made on other screens show once this
     * fragment resumes; the user must not be null, since its fields are read directly.
     */
    private void refreshUserInfo() {
        UserInfo user = App.getInstance().getCurrentUser();
        // The same default image is the placeholder while loading and the fallback when user.image
        // fails; dontAnimate swaps images in without a fade.
        Glide.with(this).load(user.image).placeholder(R.mipmap.data_bg_user).dontAnimate()
                .error(R.mipmap.data_bg_user).into(imgHeadIcon);
        tvUserAccount.setText(user.account);
        tvUserName.setText(user.nickname);
        // Only a hasNewMessage value of 1 shows the warning icon; 0 or any other value shows the
        // normal news icon.
        imgMessageFlag.setImageResource(user.hasNewMessage == 1 ?
                R.mipmap.icon_warn : R.mipmap.home_icon_nwes_nor);
    }

    @Override
    protected void initViews(View view) {
        String versionName = VersionUtil.getVersionName();
        // The label is the localized version string, a colon and the version name; for example
        // "Version" and "2.1" give "Version: 2.1".
        itemVersion.setText(getString(R.string.version) + ": " + versionName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(NewsBean bean) {
        UserInfo user = App.getInstance().getCurrentUser();
        imgMessageFlag.setImageResource(user.hasNewMessage == 1 ?
                R.mipmap.icon_warn : R.mipmap.home_icon_nwes_nor);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_message_flag, R.id.rl_user_info, R.id.item_user_echo, R.id.item_custom_bg,
             R.id.item_document_help, R.id.item_feedback, R.id.item_about_us})
    public void onViewClicked(View view) {
        // Each case launches one activity by its class, with no extras passed.
        switch (view.getId()) {
            case R.id.img_message_flag:
                ActivityNavigator.startActivity(NewsActivity.class);
                break;
            case R.id.rl_user_info:
                ActivityNavigator.startActivity(PersonInfoActivity.class);
                break;
            case R.id.item_user_echo:
                ActivityNavigator.startActivity(UserEchoGoogleHomeActivity.class);
                break;
            case R.id.item_custom_bg:
                ActivityNavigator.startActivity(CustomBackgroundActivity.class);
                break;
            case R.id.item_feedback:
                ActivityNavigator.startActivity(FeedbackActivity.class);
                break;
            case R.id.item_about_us:
                ActivityNavigator.startActivity(AboutUsActivity.class);
                break;
        }
    }
}
