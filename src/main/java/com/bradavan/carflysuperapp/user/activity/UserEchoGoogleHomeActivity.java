/*
 * Lists the cached devices by name in two three-column grids, leaving out devices of type 2605
 * with sub-type 3. Two buttons open HelpActivity with a "type" extra: 1 for the echo button and 2
 * for the google home button.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.lib.base.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class UserEchoGoogleHomeActivity extends BaseActivity {

    @BindView(R.id.toolBar_title_back)
    TextView toolBarTitleBack;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.btn_user_echo)
    Button btnUserEcho;
    @BindView(R.id.btn_user_google_home)
    Button btnUserGoogleHome;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    BaseQuickAdapter<DeviceBean, BaseViewHolder> deviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_user_echo_google_home;
    }

    @Override
    protected void initData() {
        setTitle(R.string.mine_use_echo);
        // When DeviceCache returns null, the filtering is skipped and null is handed to the
        // adapter as its data.
        List<DeviceBean> allDevices = DeviceCache.getDevices();
        // Matches are gathered first and removed in a second loop, because removing from a list
        // inside its own for-each loop throws ConcurrentModificationException.
        List<DeviceBean> delDeviceList = new ArrayList<>();
        if (allDevices != null) {
            // Leave devices of type 2605 with sub-type 3 out of the list
            for (DeviceBean db : allDevices) {
                if (db.getType() == 2605 && db.getSub_device_type() == 3)
                    delDeviceList.add(db);
            }
            for (DeviceBean db : delDeviceList) {
                // remove(Object) matches by equals and drops one occurrence per call.
                allDevices.remove(db);
            }
        }

        deviceAdapter = new BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.user_item_use_device, allDevices) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceBean item) {
                // Each cell shows only the device name.
                helper.setText(R.id.tv_device_name, item.getName());
            }
        };
        // Both grids use three columns and share one adapter, so they show the same filtered list.
        recyclerView1.setLayoutManager(new GridLayoutManager(UserEchoGoogleHomeActivity.this, 3));
        recyclerView2.setLayoutManager(new GridLayoutManager(UserEchoGoogleHomeActivity.this, 3));
        recyclerView1.setAdapter(deviceAdapter);
        recyclerView2.setAdapter(deviceAdapter);

    }


    @OnClick({R.id.btn_user_echo, R.id.btn_user_google_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_user_echo:
                // HelpActivity receives the int under the key "type"; the echo button sends 1, and
                // the google home button below sends 2.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                ActivityNavigator.startActivity(bundle, HelpActivity.class);
                break;
            case R.id.btn_user_google_home:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 2);
                ActivityNavigator.startActivity(bundle2, HelpActivity.class);
                break;
        }
    }
}
