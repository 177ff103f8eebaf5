/*
 * Sends the user's background choice to the server in one of two ways: uploading a local image
 * file, or sending an index through updateUserInfo. Both methods show a progress dialog before the
 * request and hide it when a result arrives. They toast the server message whatever the outcome
 * and call back into the view with the same argument they were given only when errcode is 0.
 * Request failures go to the inherited errorConsumer.
 */
package com.bradavan.carflysuperapp.user.presenter;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BasePresenter;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.Preconditions;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.user.api.UserParams;
import com.bradavan.carflysuperapp.user.contract.BackgroundContract;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BackgroundPresenter extends BasePresenter implements BackgroundContract.Presenter {
    BackgroundContract.View view;

    public BackgroundPresenter(BackgroundContract.View view) {
        // The view is handed this presenter through setPresenter, so the two refer to each other
        // once construction ends.
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void uploadBackground(final String bgPath) {
        view.showProgress(R.string.dialog_setting);
        // The image part is built from the local path under the name main_pic_url. subscribeOn
        // puts the request on an io thread wherever it sits in the chain, and observeOn delivers
        // the result on the main thread for the view and toast calls.
        RetrofitHelper.getUserApi().uploadImage(UserParams.multipartParams(), UserParams.createImagePart("main_pic_url", bgPath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        view.dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                        // Any nonzero code gives only the toast, and the view never hears of the
                        // path.
                        if (baseResult.getErrcode() == 0) {
                            view.onBackgroundUploaded(bgPath);
                        }
                    }
                }, errorConsumer);
    }

    @Override
    public void selectBackground(final String bgIndex) {
        view.showProgress(R.string.dialog_setting);
        // No file is sent here; the chosen index goes through updateUserInfo via mainPicParams.
        RetrofitHelper.getUserApi().updateUserInfo(UserParams.mainPicParams(bgIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        view.dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                        if (baseResult.getErrcode() == 0) {
                            // onBackgroundSelected gets the same bgIndex that was sent, and only on
                            // errcode 0.
                            view.onBackgroundSelected(bgIndex);
                        }
                    }
                }, errorConsumer);
    }

}
