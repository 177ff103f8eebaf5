/*
 * Switches the current device's light on and off through DeviceMessenger and shows the device's
 * replies on screen. initData sends a mode query at once, a state query after 200 ms and a clock
 * sync after 500 ms. Replies reach onMessage only between onStart and onStop, while this activity
 * is a registered listener. onMessage stores the mode in lightMode and passes on/off replies to
 * setLightState, which records the state as the light image's tag; toggleLight reads that tag back
 * to send the opposite command. The topics and query codes used depend on the device's sub type.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BBCActivity extends BaseActivity implements DeviceMessenger.MessageListener {
    @BindView(R.id.btn_timer)
    Button btnTimer;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.img_light)
    ImageView imgLight;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * This stays -1 until a mode reply arrives; toggleLight blocks manual switching only when it
     * equals 1, so before any reply the toggle is allowed.
     */
    private int lightMode = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_bbc;
    }

    /**
     * Returns, after the offline toast, while the device is offline. A failed send closes the
     * progress dialog and shows the reason.
     */
    private void sendCommand(String topic, String data) {
        if (DeviceMessenger.isCurrentDeviceOffline())
            return;
        DeviceBean bean = App.getInstance().getCurrentDevice();
        DeviceMessenger.sendMessage(bean.getMac(), topic, data, new DTIOperateCallback() {
            @Override
            public void onFail(Object o, int i, String s) {
                dismissProgress();
                ToastUtils.show(s);
            }

            @Override
            public void onSuccess(Object o, int i) {

            }
        });
    }

    private void sendQueryState() {
        sendCommand("10FC", "44");
    }


    private void sendModeQuery() {
        DeviceBean bean = App.getInstance().getCurrentDevice();
        String cmd = "42";
        // Sub type 1 is asked with "41" and every other sub type with "42", in line with the 1841
        // and 1842 replies that onMessage checks.
        if (bean.getSub_device_type() == 1) {
            cmd = "41";
        }
        sendCommand("10FC", cmd);
    }

    @Override
    public void onMessage(String mac, String cmd, byte[] data) {
        Log.d("BBCActivity", "onMessage: ----" + mac + "----" + cmd + "---" + BytesUtil.toHexString(data));
        DeviceBean bean = App.getInstance().getCurrentDevice();
        if (bean.getMac().equalsIgnoreCase(mac)) {
            if ("1841".equals(cmd) && bean.getSub_device_type() == 1) {//开关灯结果
                // Only the first payload byte is read: 1 means on, and any other value means off.
                setLightState(data[0] == 1);
                dismissProgress();
            } else if ("1842".equals(cmd) && bean.getSub_device_type() == 2) {//开关灯结果
                setLightState(data[0] == 1);
                dismissProgress();
            } else if ("1844".equalsIgnoreCase(cmd)) {//模式查询结果
                // The byte is sign-extended into the int field, so a value of 0x80 or above
                // becomes negative.
                lightMode = data[0];
            }
        }
    }

    /**
     * 更新灯的状态
     */
    public void setLightState(boolean isOpen) {
        imgLight.setTag(isOpen ? "1" : "0");
        imgLight.setImageResource(isOpen ? R.mipmap.icon_lamp_on : R.mipmap.icon_lamp_off);
        rootView.setBackgroundResource(isOpen ? R.drawable.shape_theme_bg : R.mipmap.bg);
        tvSwitch.setText(isOpen ? "ON" : "OFF");
    }


    boolean pendingFlag = false;

    /**
     * 开关灯
     */
    private void toggleLight() {
        if (DeviceMessenger.isCurrentDeviceOffline())
            return;
        // Before any state reply the tag is null, so isOpenNow is false and the first tap sends
        // "01".
        String state = (String) imgLight.getTag();
        boolean isOpenNow = "1".equals(state);
        DeviceBean bean = App.getInstance().getCurrentDevice();
        if (bean.getSub_device_type() == 1) {
            if (lightMode == 1) {//自动模式下，不能手动触发
                ToastUtils.show(R.string.device_auto);
            } else {
                showProgress(R.string.controling);
                // Sends "00" when the light shows on and "01" when it shows off; the progress
                // dialog is dismissed by the matching reply in onMessage or by a send failure.
                sendCommand("1041", isOpenNow ? "00" : "01");
            }
        } else {
            showProgress(R.string.controling);
            sendCommand("1042", isOpenNow ? "00" : "01");
        }
    }

    @Override
    protected void initData() {
        setRightIcon(R.mipmap.home_icon_set_nor);
        sendModeQuery();
        // Observable.timer emits on RxJava's computation scheduler by default, so these delayed
        // sends run off the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                sendQueryState();
            }
        });

        //时间同步
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Calendar cal = Calendar.getInstance();
                int zoneOffset = cal.get(Calendar.ZONE_OFFSET);  // 时区偏移
                // Example: 255 seconds since the epoch gives "ff", which is padded to "000000ff";
                // the substring keeps only the last eight hex digits.
                long utcSeconds = cal.getTimeInMillis() / 1000;
                String timeStr = Long.toHexString(utcSeconds);
                timeStr = "00000000" + timeStr;
                timeStr = timeStr.substring(timeStr.length() - 8);
                // ZONE_OFFSET is in milliseconds and leaves out daylight saving; dividing by 1000
                // gives whole seconds, so UTC+8 gives 28800.
                int tz = Math.abs(zoneOffset) / 1000;
                String timeZoneStr = Integer.toBinaryString(tz);
                timeZoneStr = "00000000000000000000000000000000" + timeZoneStr;
                timeZoneStr = timeZoneStr.substring(timeZoneStr.length() - 32);

                // A negative offset is encoded by setting the first of the 32 bits while the rest
                // keep the magnitude; for example, UTC-5 gives 18000 with the top bit set.
                if (zoneOffset < 0) {
                    timeZoneStr = timeZoneStr.substring(1);
                    timeZoneStr = "1" + timeZoneStr;
                }
                // Parsing as a long keeps a 32-bit value with its top bit set positive, so UTC+8
                // becomes "00007080" and UTC-5 becomes "80004650".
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

    @OnClick({R.id.toolBar_right, R.id.btn_timer, R.id.tv_switch, R.id.img_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                ActivityNavigator.startActivity(DeviceMoreActivity.class);
                break;
            case R.id.btn_timer:
                break;
            case R.id.tv_switch:
                break;
            case R.id.img_light:
                toggleLight();
                break;
        }
    }
}
