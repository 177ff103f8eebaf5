/*
 * Sends a device share request for an entered email address. A click checks the address, calls
 * shareDevice on the device API and shows the server's message. On error code 0 it returns
 * RESULT_OK to the caller and closes.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.lib.base.utils.ToastUtils;
import com.bradavan.lib.base.utils.RegexUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SharedAddActivity extends BaseActivity {


    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_shared)
    Button btnShared;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_shared_add;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_share_add);
    }


    @OnClick(R.id.btn_shared)
    public void onViewClicked() {
        String email = etEmail.getText().toString();
        boolean isEmail = RegexUtils.isEmail(email);
        // An invalid address only shows a hint toast; nothing is sent and no dialog opens.
        if (!isEmail) {
            ToastUtils.show(R.string.hint_input_true_email);
        } else {
            showProgress(R.string.dialog_loading);
            // The request runs on the io scheduler and both callbacks run on the main thread,
            // where the dialog, toasts and finish calls are made.
            Observable observable = RetrofitHelper.getDeviceApi()
                    .shareDevice(DeviceParams.buildEmailParams(email))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
            observable.subscribe(new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult baseResult) throws Exception {
                    dismissProgress();
                    // The server message is shown whatever the code; any non-zero code leaves the
                    // screen open for another try.
                    ToastUtils.show(baseResult.getErrmsg());
                    if (baseResult.getErrcode() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing failures show a generic error, close the dialog and keep
                    // the screen open.
                    ToastUtils.show(R.string.net_error);
                    dismissProgress();
                }
            });
        }
    }
}
