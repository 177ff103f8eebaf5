/*
 * Screen whose one button opens the matching screen and passes along the extras this activity was
 * started with.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.lib.base.utils.ActivityNavigator;

public class AddDeviceNoNetworkActivity extends BaseActivity {
    @BindView(R.id.btn_connection_wifi)
    Button btnConnectionWifi;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_no_network;
    }

    @OnClick(R.id.btn_connection_wifi)
    public void onViewClicked() {
        // The extras are forwarded unchanged, so whatever the caller put in this intent reaches
        // AddDeviceMatchingActivity.
        ActivityNavigator.startActivity(getIntent().getExtras(), AddDeviceMatchingActivity.class);
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_no_network);
    }
}
