/*
 * Shows one outlet channel of the current device and switches it on or off. onResume sends two
 * 10FC queries. onMessage keeps only messages for the current MAC: state reports go through
 * applyState, which records on/off in the toggle button's tag, and timer reports are stored in
 * timerData. refreshTimerDistance turns the stored timers into a countdown to the next close (when
 * on) or the next open (when off), so it depends on the tag that applyState writes. toggleSwitch
 * sends the opposite of that tag, and onCreate schedules a one-off clock sync command.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.bean.TimerBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.DateUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OutletControlActivity extends BaseActivity implements DeviceMessenger.MessageListener {


    @BindView(R.id.tv_device_state)
    TextView tvDeviceState;
    @BindView(R.id.btn_toggle_switch)
    Button btnToggleSwitch;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.btn_timer)
    Button btnTimer;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.tv_time_distance)
    TextView tvTimeDistance;

    /**
     * Last timer report, at least 112 bytes: 7 close records of 8 bytes, then the 7 open records.
     */
    private byte[] timerData;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_outlet_control;
    }

    /**
     * Replies arrive through onMessage; a failed send closes the progress dialog.
     */
    public void sendCommand(String type, String value) {
        // Addresses whichever device App holds as current at the moment of the call.
        DeviceBean deviceBean = App.getInstance().getCurrentDevice();
        DeviceMessenger.sendMessage(deviceBean.getMac(), type, value, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object data, int code) {

            }

            @Override
            public void onFail(Object data, int err_code, String err_sub_msg) {
                dismissProgress();
            }
        });
    }

    /**
     * Returns the smallest slot value, with -1 meaning none. When the tag is "1" (on) it reads
     * each slot's close timer, otherwise its open timer. Example: values -1, 30, 10 give 10, while
     * an empty list or all -1 give -1. refreshTimerDistance reads the result as minutes.
     */
    private int findNearestTimer(List<TimerBean> timerBeans) {
        String status = (String) btnToggleSwitch.getTag();
        boolean isOpen = "1".equals(status);
        int nearTime = -1;
        for (TimerBean timerBean : timerBeans) {
            int pushBean;
            if (isOpen) {
                pushBean = timerBean.getNearCloseTimer();
            } else {
                pushBean = timerBean.getNearOpenTimer();
            }
            // Skips -1 entries and any value not below the current best. The first value that is
            // not -1 is always taken, because nearTime starts at -1.
            if (nearTime != -1 && nearTime <= pushBean || pushBean == -1) {
                continue;
            } else {
                nearTime = pushBean;
            }
        }
        return nearTime;
    }

    private void updateTimerData(byte[] msgBody) {
        // Shorter or missing bodies are dropped, and the previous table stays in use.
        if (msgBody == null || msgBody.length < 112) {
            return;
        }
        // Stored so that a later state report can recompute the countdown for the new on/off
        // state.
        timerData = msgBody;
        refreshTimerDistance();
    }


    @Override
    public void onMessage(String deviceMac, String msgId, byte[] msgBody) {
        Log.d("OutletControlActivity", "onMessage: ----" + deviceMac + "---" + msgId + "---" + BytesUtil.toHexString(msgBody));
        DeviceBean mCurrentDevice = App.getInstance().getCurrentDevice();
        if (!deviceMac.equals(mCurrentDevice.getMac())) {
            return;
        }
        // State reports: 1811 is always taken, while 1821, 1822 and 1823 are taken only when the
        // current sub device type is 1, 2 or 3 respectively. Any other state report is dropped
        // without closing the progress dialog.
        if ("1811".equals(msgId) || "1821".equals(msgId) || "1822".equals(msgId)||"1823".equals(msgId)) {
            boolean need = false;
            if ("1811".equals(msgId)) {
                need = true;
            } else if ("1821".equals(msgId) && mCurrentDevice.getSub_device_type() == 1) {
                need = true;
            } else if ("1822".equals(msgId) && mCurrentDevice.getSub_device_type() == 2) {
                need = true;
            }else if ("1823".equals(msgId) && mCurrentDevice.getSub_device_type() == 3) {
                need = true;
            }
            if (need) {
                dismissProgress();
                // The first body byte carries the state bits. applyState runs before
                // refreshTimerDistance so that the countdown uses the new on/off tag.
                applyState(msgBody[0]);

                refreshTimerDistance();
            }

        } else if ("1812".equals(msgId) || "182A".equalsIgnoreCase(msgId) || "182B".equalsIgnoreCase(msgId) || "182C".equalsIgnoreCase(msgId)) {
            // Timer reports for every channel code land in the same timerData; the letter codes
            // are compared ignoring case.
            updateTimerData(msgBody);
        }
    }

    @Override
    protected void initData() {
        setRightIcon(R.mipmap.home_icon_set_nor);
    }

    public String getResourceString(int id) {
        return getResources().getString(id);
    }

    private void refreshTimerDistance() {
        if (timerData != null) {
            List<TimerBean> timerObjectList = new ArrayList<>();
            // A slot whose close and open records are both all zero is empty and is skipped.
            for (int i = 0; i < 7; i++) {
                // Slot i's first record is bytes i*8 to i*8+7 and its pair is bytes 56+i*8 to
                // 63+i*8. For example, slot 2 uses bytes 16-23 and 72-79.
                byte[] timerTemp = Arrays.copyOfRange(timerData, i * 8, i * 8 + 8);
                String bytesStr = BytesUtil.toHexString(timerTemp) + BytesUtil.toHexString(Arrays.copyOfRange(timerData, 56 + i * 8, 64 + i * 8));
                Log.d("OutletControlActivity", "parseTimer: ----" + bytesStr);
                if (!("00000000000000000000000000000000".equals(bytesStr))) {
                    // TimerBean receives the whole buffer plus the slot index and reads its own
                    // records.
                    TimerBean timerBean = new TimerBean(timerData, i);
                    timerObjectList.add(timerBean);
                }
            }
            int nearTime = findNearestTimer(timerObjectList);
            if (nearTime == -1) {
                tvTimeDistance.setText(R.string.not_time);
            } else {
                // Only the largest whole unit is shown, truncated: 1500 minutes gives 1 day, 150
                // gives 2 hours, 45 gives 45 minutes, and 0 or less is raised to 1 minute.
                int day = nearTime / (60 * 24);
                StringBuilder sb = new StringBuilder();
                if (day > 0) {
                    sb.append(day + getResourceString(R.string.day));
                } else {
                    int hours = nearTime / 60;
                    if (hours > 0) {
                        sb.append(hours + getResourceString(R.string.hour));
                    } else {
                        if (nearTime < 1) {
                            nearTime = 1;
                        }
                        sb.append(nearTime + getResourceString(R.string.min));
                    }
                }
                String status = (String) btnToggleSwitch.getTag();
                boolean isOpen = "1".equals(status);
                // The suffix uses the same tag test as findNearestTimer, so it names the action
                // whose timer was chosen.
                sb.append(getResourceString(isOpen ? R.string.after_closing : R.string.after_opening));
                tvTimeDistance.setText(sb.toString());
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeMessageListener in onDestroy; while registered, every device message
        // reaches onMessage.
        DeviceMessenger.addMessageListener(this);

        // Sync the device clock: UTC seconds plus signed time zone offset in seconds
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Runs once, 500 ms after creation. The value sent is 16 hex digits: the low 32
                // bits of the Unix second count, then the offset.
                Calendar calendar = Calendar.getInstance();
                // ZONE_OFFSET is the raw zone offset in milliseconds and leaves out daylight
                // saving, which Calendar keeps in DST_OFFSET.
                int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
                long timeInMillis = calendar.getTimeInMillis();
                long timeInSecond = timeInMillis / 1000;
                String timeInterval = Long.toHexString(timeInSecond);
                // Left padding and then taking the last 8 characters always yields exactly 8 hex
                // digits.
                timeInterval = "00000000" + timeInterval;
                String tz = Integer.toBinaryString(Math.abs(zoneOffset) / 1000);
                tz = "00000000000000000000000000000000" + tz;
                tz = tz.substring(tz.length() - 32);
                // Sign and magnitude, not two's complement: a negative offset keeps the 31-bit
                // magnitude and sets the top bit. Example: -5 hours is 18000 seconds, 0x4650, and
                // is sent as 80004650, while +5 hours is sent as 00004650.
                if (zoneOffset < 0) {
                    tz = tz.substring(1);
                    tz = "1" + tz;
                }
                // time and timeString are only logged and do not feed into the command.
                String time = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                String timeString = DateUtil.format(String.valueOf(timeInSecond), "yyyy-MM-dd HH:mm:ss");

                Log.d("OutletControlActivity", "accept: ---" + time + "----" + timeString);

                // Parsed as a long because a 32-bit string with the top bit set is beyond the int
                // range.
                tz = Long.toHexString(Long.parseLong(tz, 2));
                tz = "00000000" + tz;

                String value = timeInterval.substring(timeInterval.length() - 8) + tz.substring(tz.length() - 8);
                sendCommand("10FE", value);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceMessenger.removeMessageListener(this);
    }

    private void applyState(int i) {
        // Bit 1 of the state byte is on/off and bit 5 is in use, as tested by BytesUtil.isBitSet.
        boolean isOPen = BytesUtil.isBitSet(i, 1);
        boolean isUser = BytesUtil.isBitSet(i, 5);
        btnToggleSwitch.setBackgroundResource(isOPen ? R.mipmap.but_on : R.mipmap.but_off);
        // The "1"/"0" tag is the only stored on/off state; toggleSwitch, findNearestTimer and
        // refreshTimerDistance all read it.
        btnToggleSwitch.setTag(isOPen ? "1" : "0");
        rootView.setBackgroundResource(isOPen ? R.drawable.shape_theme_bg : R.mipmap.bg);
        tvDeviceState.setText(isUser ? R.string.device_outlet_using : R.string.device_outlet_free);
        int colorId = getResources().getColor(isUser ? R.color.device_user_color : R.color.gray);
        tvDeviceState.setTextColor(colorId);
        tvDeviceStatus.setText(isOPen ? R.string.device_is_open : R.string.device_is_close);
    }

    /**
     * Sends the opposite of the current state. Nothing is sent while offline. The progress dialog
     * closes when a matching state report arrives or the send fails. Type 2603 uses 1011; any sub
     * type other than 1 or 2 falls to 1023.
     */
    private void toggleSwitch() {
        if (DeviceMessenger.isCurrentDeviceOffline()) {
            return;
        }
        showProgress(R.string.controling);
        DeviceBean deviceBean = App.getInstance().getCurrentDevice();
        String status = (String) btnToggleSwitch.getTag();
        boolean isOpen = "1".equals(status);
        String msgId;
        if (deviceBean.getType() == 2603) {
            msgId = "1011";
        } else if (deviceBean.getSub_device_type() == 1) {
            msgId = "1021";
        } else if (deviceBean.getSub_device_type() == 2) {
            msgId = "1022";
        } else {
            msgId = "1023";
        }
        // An on tag sends "00" and anything else sends "01". The screen changes only when a state
        // report comes back.
        sendCommand(msgId, isOpen ? "00" : "01");
    }

    @OnClick({R.id.btn_timer, R.id.btn_toggle_switch, R.id.toolBar_right})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_timer:
                // ActivityNavigator starts both screens by class only, with no extras.
                ActivityNavigator.startActivity(DeviceTimerListActivity.class);
                break;
            case R.id.btn_toggle_switch:
                toggleSwitch();
                break;
            case R.id.toolBar_right:
                ActivityNavigator.startActivity(DeviceMoreActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceBean deviceBean = App.getInstance().getCurrentDevice();
        setTitleWithBack(deviceBean.getName());
        // Runs on every resume, so state and countdown are fetched again after returning from
        // either screen opened here.
        queryStatus();
    }

    /**
     * Sends two 10FC commands, the state query first and then the timer query, both chosen by
     * device type and sub type. Type 2603 uses 11 and 12; otherwise sub type 1 uses 21 and 2A, sub
     * type 2 uses 22 and 2B, and anything else uses 23 and 2C.
     */
    private void queryStatus() {
        String msgId = "10FC";
        DeviceBean deviceBean = App.getInstance().getCurrentDevice();
        String value;
        if (deviceBean.getType() == 2603) {
            value = "11";
        } else if (deviceBean.getSub_device_type() == 1) {
            value = "21";
        } else if (deviceBean.getSub_device_type() == 2) {
            value = "22";
        }else{
            value = "23";
        }
        sendCommand(msgId, value);
        // The channel's timer table, with DeviceTimerListActivity's codes, for the countdown.
        sendCommand(msgId, deviceBean.getType() == 2603 ? "12" : deviceBean.getSub_device_type() == 1 ? "2A"
                : deviceBean.getSub_device_type() == 2 ? "2B" : "2C");
    }
}
