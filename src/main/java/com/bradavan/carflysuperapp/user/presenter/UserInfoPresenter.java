/*
 * Backs the personal info screen: showing the stored details of the current user, uploading a new
 * head icon, and changing the nickname. loadUserInfo reads from the App instance with no request.
 * The other two methods go to the server, show a progress dialog, and report back to the view with
 * their original argument only on errcode 0. Both server calls toast the server message whatever
 * the outcome and leave request failures to the inherited errorConsumer.
 */
package com.bradavan.carflysuperapp.user.presenter;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.PersonInfoContract;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter implements PersonInfoContract.Presenter {

    PersonInfoContract.View view;

    public UserInfoPresenter(PersonInfoContract.View view) {
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }


    @Override
    public void uploadHeadIcon(final String headPath) {
        view.showProgress(R.string.upload_head_icon);
        // This uses the same uploadImage endpoint as the background upload, with the part named
        // image instead of main_pic_url.
        RetrofitHelper.getUserApi().uploadImage(UserParams.multipartParams(), UserParams.createImagePart("image", headPath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        view.dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                        if (baseResult.getErrcode() == 0) {
                            // The view gets back the local path it supplied, not anything taken
                            // from the response.
                            view.onHeadIconChanged(headPath);
                        }
                    }
                }, errorConsumer);
    }

    @Override
    public void loadUserInfo() {
        // getCurrentUser may return null; then showUserInfo is simply not called.
        UserInfo userInfo = App.getInstance().getCurrentUser();
        if (null != userInfo) view.showUserInfo(userInfo);
    }

    @Override
    public void updateNickname(final String nickname) {
        // Only emptiness is checked; a nickname made only of spaces passes and is sent unchanged.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(R.string.nickname_not_null);
        } else {
            view.showProgress(R.string.changing);
            // Nickname changes go through updateUserInfo, the same call the background index uses,
            // with different params.
            RetrofitHelper.getUserApi().updateUserInfo(UserParams.nicknameParams(nickname))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult baseResult) throws Exception {
                            view.dismissProgress();
                            // The server message is toasted whatever the result; onNicknameChanged gets
                            // the nickname only after errcode 0.
                            ToastUtils.show(baseResult.getErrmsg());
                            if (baseResult.getErrcode() == 0) {
                                view.onNicknameChanged(nickname);
                            }
                        }
                    }, errorConsumer);
        }
    }
}
