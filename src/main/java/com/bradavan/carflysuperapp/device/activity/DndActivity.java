/*
 * Manages do-not-disturb for the current device through the server API: a master checkbox and a
 * list of rest periods whose rows can be switched, deleted or opened for editing. Each request
 * runs on the io scheduler and delivers its result on the main thread, where the loading dialog is
 * dismissed and the list or the checkbox is updated. The list is reloaded in onResume, so it is
 * fetched again whenever the screen comes back to the front, including after EditDndActivity
 * closes. The checkbox starts from the device's is_rest flag, and a failed update puts it back
 * through toggleCheckBox.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.base.BaseResult;
import com.bradavan.carflysuperapp.commond.utils.RetrofitHelper;
import com.bradavan.carflysuperapp.device.adapter.DndListAdapter;
import com.bradavan.carflysuperapp.device.api.DeviceParams;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.result.DndListBean;
import com.bradavan.carflysuperapp.device.model.result.GetDndListResult;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Describe:免打扰
 */
public class DndActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.cb_open)
    CheckBox cbOpen;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolBar_title_back)
    TextView toolBarTitleBack;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.toolBar)
    Toolbar toolBar;


    /**
     * Holds the rows from the last successful loadDndList; item clicks read beans from it by
     * position.
     */
    DndListAdapter dndAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_dnd;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_dnd);
        setRightIcon(R.drawable.selector_add_black_bg);
        syncSwitchState();
        initRecycler();
        // This dialog is closed by the callbacks of loadDndList.
        showProgress(R.string.loading);//加载中
        // The listener is attached after syncSwitchState sets the initial state, so that
        // setChecked call does not send a setRest request.
        cbOpen.setOnCheckedChangeListener(this);
    }

    //删除免打扰
    private void deleteDnd(DndListBean dndListBean, final int position) {
        // Deletes by the entry's server id. The row is removed only on errcode 0, and the server
        // message is shown either way.
        RetrofitHelper.getDeviceApi()
                .deleteUserRest(DeviceParams.buildSelectedIdParams(dndListBean.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        if (baseResult.getErrcode() == 0) {
                            // The position is the one captured at click time.
                            dndAdapter.remove(position);
                        }
                        dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        ToastUtils.show(R.string.net_error);
                    }
                });

    }

    private void updateDndList(List<DndListBean> listBeen) {
        dndAdapter.setNewData(listBeen);
    }

    /**
     * 设备免打扰开关
     */
    private void toggleDnd(final DndListBean dndListBean, final int position) {
        showProgress(R.string.dialog_setting);
        final String id = dndListBean.getId();
        DeviceBean device = App.getInstance().getCurrentDevice();
        final String user_device_id = device.getId();
        String startTime = dndListBean.getRest_start();
        String endTime = dndListBean.getRest_end();
        String state;
        if ("1".equals(dndListBean.getState())) {
            state = "0";
        } else {
            state = "1";
        }
        // The copy is final so the callback can store the new state once the server accepts it.
        final String finalState = state;
        RetrofitHelper.getDeviceApi()
                .saveUserRest(DeviceParams.buildRestParams(id, user_device_id, startTime, endTime, state))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        if (baseResult.getErrcode() == 0) {//成功
                            dndListBean.setState(finalState);
                            // The bean and its row change only after errcode 0, so a refused or
                            // failed request leaves the row as it was.
                            dndAdapter.setData(position, dndListBean);
                        }
                        dismissProgress();
                        ToastUtils.show(baseResult.getErrmsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called on every change to cbOpen while attached; toggleCheckBox detaches it to revert.
        setRestMode(isChecked ? "1" : "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDndList();
    }

    //设置免打扰状态
    private void setRestMode(String is_reset) {

        showProgress(R.string.dialog_setting);
        final DeviceBean device = App.getInstance().getCurrentDevice();
        RetrofitHelper.getDeviceApi().setRest(DeviceParams.buildRestFlagParams(device.getId(), is_reset))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        if (baseResult.getErrcode() == 0) {//成功
                            // The stored flag is read from the checkbox as it is when the reply
                            // arrives.
                            App.getInstance().getCurrentDevice().setIs_rest(cbOpen.isChecked() ? 1 : 0);
                        } else {
                            // A refusal puts the checkbox back to its state before the change; a
                            // network error at 499 does the same but shows no toast.
                            toggleCheckBox();
                        }
                        ToastUtils.show(baseResult.getErrmsg());
                        dismissProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                        toggleCheckBox();
                    }
                });
    }

    private void initRecycler() {
        // Rows are inflated from device_item_dnd_list; the listener below handles the switch,
        // delete and container child views.
        dndAdapter = new DndListAdapter(R.layout.device_item_dnd_list);
        recyclerView.setAdapter(dndAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dndAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DndListBean dndListBean = (DndListBean) dndAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_switch:
                        //免打扰开关
                        toggleDnd(dndListBean, position);
                        break;
                    case R.id.tv_delete:
                        //删除免打扰
                        deleteDnd(dndListBean, position);
                        break;
                    case R.id.container:
                        //编辑免打扰
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppConfig.dndBeanKey, dndListBean);
                        // Editing passes the bean under AppConfig.dndBeanKey, and the list is
                        // refreshed by onResume when this screen returns.
                        ActivityNavigator.startActivity(bundle, EditDndActivity.class);
                        break;
                }
            }
        });
    }

    //同步开关的状态
    private void syncSwitchState() {
        DeviceBean device = App.getInstance().getCurrentDevice();
        // Any is_rest value other than 1 leaves the box unchecked.
        cbOpen.setChecked(device.getIs_rest() == 1);
    }

    //加载免打扰数据
    private void loadDndList() {
        RetrofitHelper.getDeviceApi().getUserRestList(DeviceParams.buildCurrentIdParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetDndListResult>() {
                    @Override
                    public void accept(GetDndListResult getDndListResult) throws Exception {
                        // On errcode 0 the list is replaced; otherwise the server message is shown
                        // and the old rows stay.
                        if (getDndListResult.getErrcode() == 0) {
                            updateDndList(getDndListResult.getData());
                        } else {
                            ToastUtils.show(getDndListResult.getErrmsg());
                        }
                        dismissProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show(R.string.net_error);
                        dismissProgress();
                    }
                });
    }


    //切换免打扰开关
    private void toggleCheckBox() {
        // Flips the box to the opposite of its current state, which undoes the change that started
        // the failed request. With the listener still attached, the revert would send another
        // setRest.
        boolean isChecked = cbOpen.isChecked();
        cbOpen.setOnCheckedChangeListener(null);
        cbOpen.setChecked(!isChecked);
        cbOpen.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.toolBar_right)
    public void onViewClicked() {
        // Opens the editor with no bundle, unlike a row click, which passes the entry.
        ActivityNavigator.startActivity(EditDndActivity.class);
    }
}
