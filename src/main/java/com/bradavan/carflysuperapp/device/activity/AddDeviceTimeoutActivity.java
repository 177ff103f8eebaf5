/*
 * Screen titled with device_title_time_out whose one button starts AddDeviceMatchesActivity;
 * unlike the no-network screen, it passes no extras.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.lib.base.utils.ActivityNavigator;

public class AddDeviceTimeoutActivity extends BaseActivity {
    @BindView(R.id.btn_re_conn)
    Button btnReConn;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_timeout;
    }

    @OnClick(R.id.btn_re_conn)
    public void onViewClicked() {
        // Only the target class is given, so any extras in this activity's intent are not
        // forwarded.
        ActivityNavigator.startActivity(AddDeviceMatchesActivity.class);
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_time_out);
    }
}
