/*
 * Shows the add-device layout, which it shares with AddDeviceInputWifiActivity, under the
 * add-device title; it wires no views or clicks.
 */
package com.bradavan.carflysuperapp.device.activity;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;

public class AddDeviceMatchesActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_matches;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_add_device);
    }
}
