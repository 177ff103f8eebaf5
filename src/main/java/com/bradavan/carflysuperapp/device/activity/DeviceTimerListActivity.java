/*
 * Shows the current device's timers, read over the local device messenger, and lets the user
 * switch, delete, edit or add them. Every request goes through sendCommand, whose success callback
 * does nothing; replies come back later in onMessage, which is registered only between onStart and
 * onStop. parseTimers turns a reply into TimerBean rows and keeps the raw bytes in timerData,
 * which the add screen starts from. toggledTimer links a switch request to its possible failure,
 * so onFail can undo the flip and a reply can confirm it.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.adapter.TimerListAdapter;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.bean.TimerBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe:
 * 定时列表界面
 */
public class DeviceTimerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DeviceMessenger.MessageListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    TimerListAdapter timerAdapter;
    Button addButton;
    /**
     * One request code serves both the edit and the add screen; onActivityResult reloads the list
     * for either when it returns RESULT_OK.
     */
    private int requestCode = 0x10;
    /**
     * The last reply body of at least 112 bytes. It stays null until a reply is parsed, and while
     * it is null openAddTimer refuses to open the add screen.
     */
    byte[] timerData;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_timer_list;
    }

    /** The timer switched by a send not yet answered. */
    private TimerBean toggledTimer;

    @Override
    protected void initData() {
        setTitle(R.string.device_timer_list);
        setRightIcon(R.drawable.selector_add_black_bg);
        // initViews must run before loadTimers, because updateTimerList writes into timerAdapter,
        // which initViews creates.
        initViews();
        refreshLayout.setOnRefreshListener(this);
        // The refresh indicator is shown before the first query. updateTimerList turns it off once
        // a reply is parsed, loadTimers while the device is offline and a failed send at once.
        refreshLayout.setRefreshing(true);
        loadTimers();
    }

    /**
     * Sends type "10FC" with a body code picked from the device: type 2603 gives "12", 2602 and
     * 2606 give "33", and any other type goes by sub device type (1 gives "2A", 2 gives "2B",
     * anything else "2C"). The reply types onMessage accepts are "18" followed by one of these
     * codes, such as "1812" for type 2603.
     */
    public void queryTimers() {
        String msgType = "10FC";
        final DeviceBean device = App.getInstance().getCurrentDevice();
        String timerCode;
        if (device.getType() == 2603) {
            timerCode = "12";
        } else if (device.getType() == 2606) {
            timerCode = "33";
        } else if (device.getType() == 2602) {
            timerCode = "33";
        } else {
            if (device.getSub_device_type() == 1) {
                timerCode = "2A";
            } else if (device.getSub_device_type() == 2) {
                timerCode = "2B";
            } else {
                timerCode = "2C";
            }
        }
        sendCommand(msgType, timerCode);
    }

    /**
     * Addresses the current device by its MAC. Nothing is done on success, because the answer
     * arrives separately in onMessage.
     */
    private void sendCommand(String msgType, String msgBody) {
        DeviceBean device = App.getInstance().getCurrentDevice();
        DeviceMessenger.sendMessage(device.getMac(), msgType, msgBody, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
            }

            @Override
            public void onFail(Object o, int i, String s) {
                // A failed send clears both the loading dialog and the refresh indicator, since no
                // reply will come to clear them.
                dismissProgress();
                refreshLayout.setRefreshing(false);
                // Only a pending toggle is undone here; toggledTimer is null after a delete or a
                // query.
                if (toggledTimer != null) {
                    toggledTimer.setSwitch(!toggledTimer.isTimerOpen());
                    toggledTimer = null;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and removing in onStop means replies that arrive while the screen is
        // stopped are never seen.
        DeviceMessenger.addMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceMessenger.removeMessageListener(this);
    }

    @Override
    public void onMessage(String subMac, String msgType, byte[] msgBody) {
        Log.d("DeviceTimerListActivity", "onMessage: --------" + subMac + "----" + msgType + "----" + BytesUtil.toHexString(msgBody));
        DeviceBean device = App.getInstance().getCurrentDevice();
        // Messages for other devices are ignored, so another device's timer reply cannot replace
        // this list.
        boolean isSameSubMac = subMac.equals(device.getMac());
        if (isSameSubMac) {
            if ("1812".equals(msgType)
                    || "182A".equalsIgnoreCase(msgType)
                    || "182B".equalsIgnoreCase(msgType)
                    || "182C".equalsIgnoreCase(msgType)
                    || "1833".equalsIgnoreCase(msgType)
                    ) {
                dismissProgress();
                // A reply means the last send got through, so clearing toggledTimer stops a later
                // onFail from undoing that toggle.
                toggledTimer = null;
                parseTimers(msgBody);
            }
        }
    }

    //解析定时列表
    private void parseTimers(byte[] msgBody) {
        // Shorter or null bodies are dropped without changing the list or the refresh indicator.
        if (msgBody != null && msgBody.length >= 112) {
            List<TimerBean> timerList = new ArrayList<>();
            timerData = msgBody;
            //解析定时列表，一条定时占8个字节
            for (int i = 0; i < 7; i++) {
                // The body holds seven close slots and then seven open slots of 8 bytes each, and
                // only the first 112 bytes are read. For example, i = 2 reads close bytes 16 to 23
                // and open bytes 72 to 79.
                byte[] closebytes = Arrays.copyOfRange(msgBody, i * 8, i * 8 + 8);
                byte[] openbytes = Arrays.copyOfRange(msgBody, i * 8 + 7 * 8, i * 8 + 7 * 8 + 8);
                String closeHexString = BytesUtil.toHexString(closebytes);
                String openHexString = BytesUtil.toHexString(openbytes);
                Log.d("DeviceTimerListActivity", "parseTimer: ----" + closeHexString + "---" + openHexString);
                // A slot whose close and open parts are both all zero is treated as empty and gets
                // no row.
                if ("0000000000000000".equals(openHexString) && "0000000000000000".equals(closeHexString)) {
                    //过滤掉两个都是0的
                } else {
                    // Each bean gets the whole body plus its slot index, not just its own 16
                    // bytes.
                    TimerBean item = new TimerBean(msgBody, i);
                    timerList.add(item);
                }
            }
            updateTimerList(timerList);
        }
    }

    private void updateTimerList(List<TimerBean> timerList) {
        refreshLayout.setRefreshing(false);
        // Replaces the whole list; an empty list shows the empty view with its add button.
        timerAdapter.setNewData(timerList);
    }

    private void initViews() {
        View emptyView = View.inflate(this, R.layout.device_timer_empty, null);
        addButton = (Button) emptyView.findViewById(R.id.btn_add);
        // The button of the empty view routes to this activity's onClick, which opens the add
        // screen.
        addButton.setOnClickListener(this);
        timerAdapter = new TimerListAdapter(R.layout.device_item_timer_list);
        recyclerView.setAdapter(timerAdapter);
        timerAdapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        timerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TimerBean item = (TimerBean) timerAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.img_switch:
                        //定时开关
                        toggleTimer(item);
                        break;
                    case R.id.tv_delete:
                        //删除定时
                        confirmDeleteTimer(item);
                        break;
                    case R.id.container:
                        //编辑定时
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppConfig.timerBeanKey, item);
                        Intent intent = new Intent(DeviceTimerListActivity.this, DeviceTimerAddActivity.class);
                        intent.putExtras(bundle);
                        // The bean goes to the edit screen as a Serializable extra under
                        // AppConfig.timerBeanKey.
                        startActivityForResult(intent, requestCode);
                        break;
                }
            }
        });
    }

    private void confirmDeleteTimer(final TimerBean item) {
        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.confirm_delete_timer)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The loading dialog is dismissed by onMessage when the device replies, or
                        // by onFail.
                        showProgress(R.string.dialog_delete);
                        DeviceBean device = App.getInstance().getCurrentDevice();
                        String msgType;
                        // The same mapping as toggleTimer: "10" followed by the query's body code
                        // for this device.
                        if (device.getType() == 2603) {
                            msgType = "1012";
                        } else if (device.getType() == 2606) {
                            msgType = "1033";
                        } else if (device.getType() == 2602) {
                            msgType = "1033";
                        } else {
                            if (device.getSub_device_type() == 1) {
                                msgType = "102A";
                            } else if (device.getSub_device_type() == 2) {
                                msgType = "102B";
                            } else {
                                msgType = "102C";
                            }
                        }
                        // The body is the bean's clearItem data, sent on the same channel a toggle
                        // uses.
                        sendCommand(msgType, item.clearItem());
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadTimers() {
        // The refresh indicator stays on only when a query was actually sent.
        if (!DeviceMessenger.isCurrentDeviceOffline()) {
            queryTimers();
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh queries without the offline check that loadTimers makes.
        queryTimers();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; only the empty view's add button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_add) {
            openAddTimer();
        }
    }

    @OnClick(R.id.toolBar_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                openAddTimer();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the list as it is.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadTimers();
        }
    }

    //打开添加定时界面
    private void openAddTimer() {
        // When the device is offline, nothing happens and no message is shown.
        if (DeviceMessenger.isCurrentDeviceOffline()) {
            return;
        }
        // Seven is the number of slots parseTimers reads, so a full list cannot take another
        // timer.
        if (timerAdapter.getItemCount() >= 7) {
            ToastUtils.show(R.string.timer_add_max);
        } else {
            if (timerData != null) {
                // Index -1 builds a bean from the current slot data that is tied to no listed
                // slot.
                TimerBean item = new TimerBean(timerData, -1);
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConfig.timerBeanKey, item);
                Intent intent = new Intent(DeviceTimerListActivity.this, DeviceTimerAddActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
            } else {
                ToastUtils.show(R.string.device_timer_not_sync);
            }

        }
    }

    /**
     * 设备定时开关
     */
    private void toggleTimer(final TimerBean item) {
        showProgress(R.string.dialog_setting);
        // The bean's switch is flipped in place before its data is built for sending, and back
        // if the send fails. The loading dialog is dismissed by onMessage.
        item.setSwitch(!item.isTimerOpen());
        toggledTimer = item;
        String timerStr = item.getData();
        // The same channel as the query, saving and deleting use for this device.
        DeviceBean device = App.getInstance().getCurrentDevice();
        final String msgType = device.getType() == 2603 ? "1012" : device.getType() == 2602 || device.getType() == 2606 ? "1033"
                : device.getSub_device_type() == 1 ? "102A" : device.getSub_device_type() == 2 ? "102B" : "102C";
        sendCommand(msgType, timerStr);
    }
}
