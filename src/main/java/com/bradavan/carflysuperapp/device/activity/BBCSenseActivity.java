/*
 * Shows whether the current device has triggered and lists its alarm records, all through
 * DeviceMessenger. Each onResume runs syncDevice, which sends a state query at once, an alarm
 * query after 500 ms and a clock sync after 700 ms. Replies come to onMessage only while the
 * screen is started. State replies drive updateState and the adapter's highlight, and alarm
 * replies are parsed by showAlarms into the RecyclerView's adapter. alarmAdapter is created by
 * initRecyclerView in initData, and onMessage relies on it.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.adapter.BbcAlarmAdapter;
import com.bradavan.carflysuperapp.device.model.bean.BBCAlarmBean;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.BytesUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BBCSenseActivity extends BaseActivity implements DeviceMessenger.MessageListener {
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.img_device_state)
    ImageView imgDeviceState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.record_flag)
    TextView recordFlag;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_two_week_record)
    TextView tvTwoWeekRecord;
    /**
     * This is null until initRecyclerView runs; onMessage and showAlarms use it without a check.
     */
    BbcAlarmAdapter alarmAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_bbc_sense;
    }

    /**
     * Returns quietly when the device is offline. Send failures are dropped as well, since both
     * callbacks are empty, so this screen never reports a lost command.
     */
    private void sendCommand(String topic, String data) {
        if (DeviceMessenger.isCurrentDeviceOffline())
            return;
        Log.d("BBCSenseActivity", "sendCommand: ----" + topic + "---" + data);
        DeviceBean bean = App.getInstance().getCurrentDevice();
        DeviceMessenger.sendMessage(bean.getMac(), topic, data, new DTIOperateCallback() {
            @Override
            public void onFail(Object o, int i, String s) {

            }

            @Override
            public void onSuccess(Object o, int i) {

            }
        });
    }

    /**
     * 更新当前状态
     */
    private void updateState(boolean open) {
        rootView.setBackgroundResource(open ? R.drawable.shape_theme_bg : R.mipmap.bg);
        tvState.setText(open ? R.string.is_trigger : R.string.not_trigger);
        // The icon is the same in both states; only the background and the two texts differ.
        imgDeviceState.setImageResource(R.mipmap.icon_inductor_on);
        tvHint.setText(open ? R.string.is_play : R.string.not_play);
    }

    /**
     * 显示报警记录
     */
    private void showAlarms(byte[] data) {
        List<BBCAlarmBean> tmpList = new ArrayList<>();
        // Expects the payload length to be a multiple of four, with each group of four bytes
        // becoming one record; for example, 12 bytes give three records.
        for (int i = 0; i < data.length; i += 4) {
            BBCAlarmBean bean = new BBCAlarmBean();
            byte ct[] = {data[i], data[i + 1], data[i + 2], data[i + 3]};
            int cttmp = BytesUtil.toInt(ct);
            // The integer is stored as a decimal string, so ctime holds text such as "300".
            bean.setCtime("" + cttmp);
            tmpList.add(bean);
        }
        //根据时间进行降序排列
        Collections.sort(tmpList, new Comparator<BBCAlarmBean>() {
            @Override
            public int compare(BBCAlarmBean t1, BBCAlarmBean t2) {
                // Comparing t2 to t1 reverses the natural String order, so records come out in
                // descending order of their ctime strings.
                return (t2.getCtime()).compareTo(t1.getCtime());
            }
        });
        alarmAdapter.setNewData(tmpList);
    }

    /**
     * 接收绑定设备消息
     */
    @Override
    public void onMessage(String mac, String cmd, byte[] data) {
        Log.d("BBCSenseActivity", "onMessage: ----" + mac + "---" + cmd + "---" + BytesUtil.toHexString(data));
        DeviceBean bean = App.getInstance().getCurrentDevice();
        if (bean.getMac().equalsIgnoreCase(mac)) {
            // State replies count only for sub type 3, while alarm lists from the current device
            // are accepted whatever its sub type.
            if ("1843".equalsIgnoreCase(cmd) && bean.getSub_device_type() == 3) {
                // Only the first byte is read: 1 means triggered, and anything else means not
                // triggered.
                boolean open = data[0] == 1;
                updateState(open);
                // The adapter's highlight follows the state; when not triggered, the list is
                // redrawn right away so the change shows.
                alarmAdapter.setHighlight(open);
                if (open)
                    startRefresh();
                else
                    alarmAdapter.notifyDataSetChanged();
            } else if ("1845".equalsIgnoreCase(cmd)) {
                showAlarms(data);
            }
        }
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        alarmAdapter = new BbcAlarmAdapter(R.layout.device_item_bbc_alarm);
        recyclerView.setAdapter(alarmAdapter);
    }

    private void startRefresh() {

    }

    @Override
    protected void initData() {
        setRightIcon(R.mipmap.home_icon_set_nor);
        initRecyclerView();
        startRefresh();
    }

    /**
     * The three sends go out spaced apart, at 0, 500 and 700 ms after the call.
     */
    public void syncDevice() {
        //1：查询状态
        sendCommand("10FC","43");
        //2：查询报警
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                //同步报警记录
                sendCommand("10FC", "45");
            }
        });
        //3：时间同步
        Observable.timer(700, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                // The time payload is built the same way as in BBCActivity's initData: eight hex
                // digits of epoch seconds, then eight hex digits of the zone offset in seconds,
                // with the top bit set west of UTC; for example, UTC+1 gives "00000e10".
                Calendar cal = Calendar.getInstance();
                int zoneOffset = cal.get(Calendar.ZONE_OFFSET);  // 时区偏移
                long utcSeconds = cal.getTimeInMillis() / 1000;
                String timeStr = Long.toHexString(utcSeconds);
                timeStr = "00000000" + timeStr;
                timeStr = timeStr.substring(timeStr.length() - 8);
                int tz = Math.abs(zoneOffset) / 1000;
                String timeZoneStr = Integer.toBinaryString(tz);
                timeZoneStr = "00000000000000000000000000000000" + timeZoneStr;
                timeZoneStr = timeZoneStr.substring(timeZoneStr.length() - 32);

                if (zoneOffset < 0) {
                    timeZoneStr = timeZoneStr.substring(1);
                    timeZoneStr = "1" + timeZoneStr;
                }
                timeZoneStr = Long.toHexString(Long.parseLong(timeZoneStr, 2));
                timeZoneStr = "00000000" + timeZoneStr;
                timeZoneStr = timeZoneStr.substring(timeZoneStr.length() - 8);

                String syncTime = timeStr + timeZoneStr;
                sendCommand("10FE", syncTime);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceBean bean = App.getInstance().getCurrentDevice();
        setTitleWithBack(bean.getName());
        // Syncing on each resume re-reads state and alarms whenever the screen returns to the
        // front. The listener is already registered by then, because onStart runs before onResume.
        syncDevice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceMessenger.addMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceMessenger.removeMessageListener(this);
    }


    @OnClick({R.id.toolBar_right, R.id.tv_two_week_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                ActivityNavigator.startActivity(DeviceMoreActivity.class);
                break;
            case R.id.tv_two_week_record:
                // Opens TwoRecordActivity with no extras.
                ActivityNavigator.startActivity(TwoRecordActivity.class);
                break;
        }
    }
}
