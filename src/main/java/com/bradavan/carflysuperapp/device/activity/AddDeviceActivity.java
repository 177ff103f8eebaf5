/*
 * Lets the user pick a kind of device to add and passes its numeric type code on to
 * AddDeviceConfirmActivity. Each row's click is mapped to one code and stored in a Bundle under
 * DeviceUtils.deviceTypeKey. The following screens read that key back to choose their SSID prefix,
 * images and hint texts.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.lib.base.utils.ActivityNavigator;

public class AddDeviceActivity extends BaseActivity {


    @BindView(R.id.item_smart_light)
    LinearLayout itemSmartLight;
    @BindView(R.id.item_bbc_device)
    LinearLayout itemBbcDevice;
    @BindView(R.id.item_single_outlet)
    LinearLayout itemSingleOutlet;
    @BindView(R.id.item_smart_outlet)
    LinearLayout itemSmartOutlet;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_add_device);
    }


    /**
     * item_led_light is routed here although no field is bound to it. Each of the five ids maps to
     * its own code; for example, tapping item_smart_light sends 2606.
     */
    @OnClick({R.id.item_smart_light, R.id.item_led_light, R.id.item_bbc_device, R.id.item_single_outlet, R.id.item_smart_outlet})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // Stays 0 if an id outside the five cases arrives, and that 0 is then forwarded unchanged.
        int deviceTpe = 0;
        switch (view.getId()) {
            case R.id.item_led_light:
                deviceTpe = 2602;
                break;
            case R.id.item_smart_light:
                deviceTpe = 2606;
                break;
            case R.id.item_bbc_device:
                deviceTpe = 2605;
                break;
            case R.id.item_single_outlet:
                deviceTpe = 2603;
                break;
            case R.id.item_smart_outlet:
                deviceTpe = 2604;
                break;
        }
        bundle.putInt(DeviceUtils.deviceTypeKey, deviceTpe);
        ActivityNavigator.startActivity(bundle, AddDeviceConfirmActivity.class);
    }
}
