/*
 * Renames the current device on the server. initData fills the field with the current name, puts
 * the cursor at its end and caps typed input at 30 characters. Saving trims the input and rejects
 * empty names or names that StringUtils.isLegalName refuses, then sends the rename request. On
 * errcode 0 it updates both the App's current device and the DeviceCache entry found by MAC and
 * sub device type, then closes the screen; the server message is shown in every reply case.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.StringUtils;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe:修改设备名
 */

public class EditDeviceNameActivity extends BaseActivity {

    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.et_device_name)
    EditText etDeviceName;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_edit_device_name;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_edit);
        setRightText(R.string.save);
        DeviceBean device = App.getInstance().getCurrentDevice();
        etDeviceName.setText(device.getName());
        if (!TextUtils.isEmpty(device.getName())) {
            // The selection is set only for a non-empty name; otherwise the cursor stays at its
            // default position.
            etDeviceName.setSelection(device.getName().length());
        }
        etDeviceName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});//限制字符长度
    }

    @OnClick(R.id.toolBar_right)
    public void onViewClicked() {
        saveDeviceName();
    }

    private void saveDeviceName() {
        // Trimming means a name of only spaces counts as empty and gets the prompt toast.
        final String deviceName = etDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.show(R.string.please_input_device_name);
            return;
        }
        if (!StringUtils.isLegalName(deviceName)) {
            ToastUtils.show(R.string.name_not_special);
            return;
        }
        final DeviceBean device = App.getInstance().getCurrentDevice();
        showProgress(R.string.is_to_save);
        RetrofitHelper.getDeviceApi()
                .renameDevice(DeviceParams.buildNamedParams(device.getId(), deviceName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        // The dialog is closed and the server message shown before errcode is
                        // checked, so a refused rename leaves the screen open showing that
                        // message.
                        dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                        if (baseResult.getErrcode() == 0) {
                            // Both the App's current device and the cached entry keyed by MAC and
                            // sub device type are renamed, so either copy shows the new name.
                            App.getInstance().getCurrentDevice().setName(deviceName);
                            DeviceBean deviceByMac = DeviceCache.findDevice(device.getMac(), device.getSub_device_type());
                            deviceByMac.setName(deviceName);
                            ActivityNavigator.finishActivity(EditDeviceNameActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // A network failure keeps the screen open with the typed name.
                        ToastUtils.show(R.string.net_error);
                        dismissProgress();
                    }
                });
    }
}
