/*
 * Edits one device timer, either a new one (index -1) or an existing one, and sends it to the
 * current device over the messenger. The TimerBean from the intent is the shared state: the
 * switches, the time pickers and, at save, the weekday boxes write into it, and the time labels
 * mirror it. Saving needs at least one switch on and differing labels, then picks a message type
 * from the device and sends the timer data. The screen closes with RESULT_OK only when a matching
 * reply for the current device arrives while the activity is started.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.device.model.bean.TimerBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.ToastUtils;

public class DeviceTimerAddActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, DeviceMessenger.MessageListener {


    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.cb_open)
    CheckBox cbOpen;
    @BindView(R.id.tv_close_time)
    TextView tvCloseTime;
    @BindView(R.id.cb_close)
    CheckBox cbClose;
    @BindView(R.id.ck_1)
    CheckBox ck1;
    @BindView(R.id.ck_2)
    CheckBox ck2;
    @BindView(R.id.ck_3)
    CheckBox ck3;
    @BindView(R.id.ck_4)
    CheckBox ck4;
    @BindView(R.id.ck_5)
    CheckBox ck5;
    @BindView(R.id.ck_6)
    CheckBox ck6;
    @BindView(R.id.ck_0)
    CheckBox ck0;
    @BindView(R.id.item_open_time)
    RelativeLayout itemOpenTime;
    @BindView(R.id.item_close_time)
    RelativeLayout itemCloseTime;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.toolBar_right)
    TextView toolBarRight;
    @BindView(R.id.toolBar_title)
    TextView toolBarTitle;
    @BindView(R.id.toolBar_title_back)
    TextView toolBarTitleBack;


    /**
     * Read from the intent extra in initData and then changed in place by every handler; initData
     * dereferences both the extras and the timer without a null check.
     */
    TimerBean timer;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_timer_add;
    }

    @Override
    protected void initData() {
        timer = (TimerBean) getIntent().getExtras().getSerializable(AppConfig.timerBeanKey);
        // Index -1 marks a new timer; any other index edits an existing timer and keeps its
        // number.
        if (timer.getIndex() == -1) {
            //新增定时器
            setTitle(R.string.device_title_add_timer);
            timer.checkedNotSetTimerIndex();//重置一个没有使用的定时器编号
        } else {
            setTitle(R.string.device_title_edit_timer);
        }
       setRightText(R.string.string_device_timer_save);

        // A switch that is off shows no time, as onCheckedChanged shows it.
        tvOpenTime.setText(timer.isOpenTimerSwitch() ? timer.getOpenTime() : "--:--");
        tvCloseTime.setText(timer.isCloseTimerSwitch() ? timer.getCloseTime() : "--:--");

        cbClose.setChecked(timer.isCloseTimerSwitch());
        cbOpen.setChecked(timer.isOpenTimerSwitch());

        // Listeners are attached after the initial setChecked calls, so loading the saved state
        // does not run onCheckedChanged or write back into timer.
        cbClose.setOnCheckedChangeListener(this);
        cbOpen.setOnCheckedChangeListener(this);


        // The day boxes are loaded from bits 1 to 7 of the stored repeat value, with ck0 on bit 7;
        // getRepeatBits builds the value that is written back on save.
        ck0.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 7));
        ck1.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 1));
        ck2.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 2));
        ck3.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 3));
        ck4.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 4));
        ck5.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 5));
        ck6.setChecked(BytesUtil.isBitSet(timer.getRepeat(), 6));

    }

    /**
     * Packs the seven day boxes into one number, most significant first: ck0, then ck6 down to
     * ck1. With only ck0 and ck1 checked the string is "1000001", which parses to 65; with none
     * checked the result is 0.
     */
    public int getRepeatBits() {

        StringBuilder sb = new StringBuilder();
        sb.append(ck0.isChecked() ? "1" : "0");
        sb.append(ck6.isChecked() ? "1" : "0");
        sb.append(ck5.isChecked() ? "1" : "0");
        sb.append(ck4.isChecked() ? "1" : "0");
        sb.append(ck3.isChecked() ? "1" : "0");
        sb.append(ck2.isChecked() ? "1" : "0");
        sb.append(ck1.isChecked() ? "1" : "0");

        int result = Integer.parseInt(sb.toString(), 2);
        return result;
    }

    private void pickOpenTime() {

        // 时间选择器
        TimePicker picker = new TimePicker(this, 3);
        picker.setGravity(Gravity.BOTTOM);
        picker.setLabel(":", "");
        picker.setTextSize(26);
        if (timer != null) {
            picker.setSelectedItem(timer.getOpenHour(), timer.getOpenMin());
        }
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Pads single digits so the label and the timer get two-digit values, e.g. hour
                // "7" and minute "5" give "07:05".
                if (hour.length() < 2) {
                    hour = "0" + hour;
                }
                if (minute.length() < 2) {
                    minute = "0" + minute;
                }
                tvOpenTime.setText(hour + ":" + minute);
                timer.setOpenTime(hour, minute);
            }
        });
        picker.show();
    }

    private void pickCloseTime() {
        // 时间选择器
        TimePicker picker = new TimePicker(this, 3);
        picker.setGravity(Gravity.BOTTOM);
        picker.setLabel(":", "");
        picker.setTextSize(26);
        if (timer != null) {
            picker.setSelectedItem(timer.getCloseHour(), timer.getCloseMin());
        }

        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Same padding as in pickOpenTime, e.g. "9" and "0" become "09:00".
                if (hour.length() < 2) {
                    hour = "0" + hour;
                }
                if (minute.length() < 2) {
                    minute = "0" + minute;
                }
                tvCloseTime.setText(hour + ":" + minute);
                timer.setCloseTime(hour, minute);
            }
        });
        picker.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each label follows its own switch: on shows that side's time from timer, off shows
        // "--:--".
        switch (buttonView.getId()) {
            case R.id.cb_open:
                //选中状态
                timer.setOpenSwitch(isChecked);
                tvOpenTime.setText(isChecked ? timer.getOpenTime() : "--:--");
                break;
            case R.id.cb_close:
                timer.setCloseSwitch(isChecked);
                tvCloseTime.setText(isChecked ? timer.getCloseTime() : "--:--");
                break;
        }
    }


    @OnClick({R.id.toolBar_right, R.id.item_open_time, R.id.item_close_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                saveTimer();
                break;
            case R.id.item_open_time:
                // A time row opens its picker only while its switch is on; taps on a side that is
                // switched off do nothing.
                if (timer.isOpenTimerSwitch()) {
                    pickOpenTime();
                }
                break;
            case R.id.item_close_time:
                if (timer.isCloseTimerSwitch()) {
                    pickCloseTime();
                }
                break;
        }
    }

    private void saveTimer() {


        // While the device is offline, the save is dropped after the offline toast.
        if (DeviceMessenger.isCurrentDeviceOffline()) {
            return;
        }


        // A timer with both sides switched off is rejected before anything is sent.
        if (!timer.isCloseTimerSwitch() && !timer.isOpenTimerSwitch()) {
            ToastUtils.show(R.string.timer_not_invalid);
            return;
        }


        // The day boxes are copied into timer only here, so changing a day box alone does not
        // change timer before save.
        timer.setRepeat(getRepeatBits());


        String closeTime = tvCloseTime.getText().toString();
        String openTime = tvOpenTime.getText().toString();

        // Compares the label texts, not timer fields; with both sides on and both set to 08:00,
        // the save is refused.
        if (closeTime.equals(openTime)) {
            ToastUtils.show(R.string.time_not_same);
            return;
        }


        // Built after setRepeat, so the payload carries the days that are checked now.
        String msgContent = timer.getData();

        Log.d("DeviceTimerAddActivity", "saveTimer: -----" + msgContent);

        // Stays up until onMessage sees a reply or onFail runs; onSuccess leaves it showing.
        showProgress(R.string.dialog_setting);
        DeviceBean device = App.getInstance().getCurrentDevice();

        // message type depends on the device type and, otherwise, on the sub-device
        String msgType;
        // Device type is checked first: 2603 sends "1012", and 2606 or 2602 send "1033". Only
        // other types fall back to sub_device_type: 1 gives "102A", 2 gives "102B", anything else
        // gives "102C".
        if (device.getType() == 2603) {
            msgType = "1012";
        } else if(device.getType() == 2606){
            msgType = "1033";
        }else if(device.getType() == 2602){
            msgType = "1033";
        } else if (device.getSub_device_type() == 1) {
            msgType = "102A";
        } else if (device.getSub_device_type() == 2) {
            msgType = "102B";
        } else {
            msgType = "102C";
        }

        DeviceMessenger.sendMessage(
                device.getMac(),
                msgType,
                msgContent,
                new DTIOperateCallback() {
                    // A successful send does nothing here; the save completes only when onMessage
                    // receives the reply.
                    @Override
                    public void onSuccess(Object id, int code) {

                    }

                    @Override
                    public void onFail(Object id, int errorCode, String msg) {
                        dismissProgress();
                    }
                }
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a reply that arrives while the screen is
        // stopped is not handled here.
        DeviceMessenger.addMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceMessenger.removeMessageListener(this);
    }

    @Override
    public void onMessage(String mac, String messageType, byte[] msgBody) {
        Log.d("DeviceTimerAddActivity", "onMessage: ----" + messageType + "---" + BytesUtil.toHexString(msgBody));
        DeviceBean device = App.getInstance().getCurrentDevice();
        // Messages from other devices are ignored. Each accepted reply type has the same last two
        // characters as a type saveTimer sends, e.g. "1812" answers "1012" and "182A" answers
        // "102A".
        if (mac.equals(device.getMac())) {
            //当前设备 设置定时器结果消息
            if ("1812".equals(messageType) ||
                    "182A".equalsIgnoreCase(messageType)
                    || "182B".equalsIgnoreCase(messageType)
                    || "182C".equalsIgnoreCase(messageType) ||
                    "1833".equalsIgnoreCase(messageType)) {
                // Success hides the progress dialog, returns RESULT_OK to the caller and closes
                // the screen.
                dismissProgress();
                ToastUtils.show(R.string.set_success);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
