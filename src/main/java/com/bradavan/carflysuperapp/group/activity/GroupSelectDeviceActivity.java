/*
 * Device picker for a scene group: it fetches the user's devices, shows each as a checkable row,
 * and hands the chosen ones back to the caller. initData runs initRecyclerView, which reads the
 * GroupDetailBean from the intent, gives its current device list to the adapter as the prior
 * selection, and starts the request. When the reply arrives, showDevices builds the rows with
 * their starting checked state. The toolbar button then collects the checked rows, stores them on
 * the bean and returns the bean with RESULT_OK.
 */
package com.bradavan.carflysuperapp.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.result.UserDeviceResult;
import com.bradavan.carflysuperapp.group.adapter.GroupDeviceAdapter;
import com.bradavan.carflysuperapp.group.model.bean.GroupDetailBean;
import com.bradavan.carflysuperapp.group.model.bean.GroupDeviceBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectDeviceActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    GroupDeviceAdapter deviceAdapter;
    /**
     * The bean received from the caller; its device list is overwritten with the new selection and
     * then sent back.
     */
    GroupDetailBean groupDetail;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;

    /**
     * A null list from the server leaves the rows as they are. Each device is wrapped in a new
     * GroupDeviceBean, so the checked flags live on these wrappers, not on the DeviceBeans.
     */
    private void showDevices(List<DeviceBean> data) {

        if (data != null) {
            List<GroupDeviceBean> groupDeviceBeans = new ArrayList<>();
            for (DeviceBean datum : data) {

                // 过滤某些设备
                if (datum.getSub_device_type() == 3
                        && datum.getType() == 2605) {
                    continue;
                }

                GroupDeviceBean groupDeviceBean = new GroupDeviceBean(datum);
                // A row starts checked when its id is in the caller's list. In add mode that list
                // may be null, and isDeviceSelected then reports false.
                groupDeviceBean.setSelect(deviceAdapter.isDeviceSelected(groupDeviceBean));
                groupDeviceBeans.add(groupDeviceBean);
            }
            deviceAdapter.setNewData(groupDeviceBeans);
        }
    }

    private void initRecyclerView() {
        deviceAdapter = new GroupDeviceAdapter(R.layout.group_item_group_select_device);
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        Bundle extras = getIntent().getExtras();
        groupDetail = (GroupDetailBean) extras.getSerializable(DeviceUtils.sceneKey);
        // The selection must be set before the rows load, because showDevices derives each row's
        // first checkbox state from it.
        deviceAdapter.setSelectedDevices(groupDetail.getDevice_list());
        loadUserDevices();
    }

    /** The device request, disposed if the screen goes first. */
    private Disposable devicesRequest;

    private void loadUserDevices() {
        // Runs on an IO thread and delivers results on the main thread. A nonzero errcode shows
        // the server's message and a failure shows a generic error, and in both cases no rows are
        // shown.
        devicesRequest = RetrofitHelper.getDeviceApi().getUserDevice(DeviceParams.buildBaseParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserDeviceResult>() {
                    @Override
                    public void accept(UserDeviceResult deviceResult) throws Exception {
                        if (deviceResult.getErrcode() == 0) {
                            showDevices(deviceResult.getData());
                        } else {
                            ToastUtils.show(deviceResult.getErrmsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a reply that would otherwise reach showDevices after the screen is
        // destroyed.
        if (devicesRequest != null) {
            devicesRequest.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_activity_group_select_device;
    }

    @Override
    protected void initData() {
        setTitle(R.string.group_title_select_device);
        setRightText(R.string.group_select_device_finish);
        initRecyclerView();
    }

    @OnClick(R.id.toolBar_right)
    public void onViewClicked() {
        List<SceneDeviceBean> selectData = deviceAdapter.getSelectedDevices();
        // getSelectedDevices builds a new list each time, so emptiness is the case that matters:
        // with nothing checked the user stays on this screen.
        if (selectData == null || selectData.isEmpty()) {
            ToastUtils.show(R.string.please_select_device);
        } else {
            groupDetail.setDevice_list(selectData);

            // The launching intent is reused to carry the result, and EditGroupActivity reads the
            // bean from the same sceneKey.
            Intent intent = getIntent();

            Bundle bundle = new Bundle();
            bundle.putSerializable(DeviceUtils.sceneKey, groupDetail);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
