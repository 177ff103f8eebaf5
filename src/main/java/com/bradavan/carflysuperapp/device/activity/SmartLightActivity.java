/*
 * Screen that controls the current smart light through DeviceMessenger and mirrors its reported
 * state. onStart registers this activity as a message listener and, after 500 ms, sends a "10FE"
 * time sync. onResume refreshes the title and sends a "10FC" status query. onMessage turns "1831"
 * reports from the current device into the power, flow-mode, colour and brightness views. Clicks,
 * picker touch-up and seek-bar release send "1031", "1032" and "1034" commands. The view tags that
 * the reports set decide which value each toggle sends next.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.commond.utils.HsvConverter;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.colorpicker.ColorPicker;
import com.bradavan.lib.base.utils.ActivityNavigator;
import com.bradavan.lib.base.utils.BytesUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SmartLightActivity extends BaseActivity implements DeviceMessenger.MessageListener {

    @BindView(R.id.img_light)
    ImageView imgLight;
    @BindView(R.id.img_color_white)
    ImageView imgColorWhite;
    @BindView(R.id.img_color_red)
    ImageView imgColorRed;
    @BindView(R.id.img_color_yellow)
    ImageView imgColorYellow;
    @BindView(R.id.img_color_green)
    ImageView imgColorGreen;
    @BindView(R.id.img_color_young)
    ImageView imgColorYoung;
    @BindView(R.id.img_color_blue)
    ImageView imgColorBlue;
    @BindView(R.id.img_color_purple)
    ImageView imgColorPurple;
    @BindView(R.id.colorPicker)
    ColorPicker colorPicker;
    @BindView(R.id.tv_liuguang)
    TextView tvLiuguang;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    /**
     * Two hex digits placed between hue and brightness in the "1032" body; the white button sets
     * "00", while palette colours and picker touch-up set "64".
     */
    private String colorIntensity = "64";

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_smart_light;
    }

    /**
     * Other devices and other message types are only logged. A matching body needs at least five
     * bytes, because updateColorDisplay reads indexes 1 to 4.
     */
    @Override
    public void onMessage(String deviceMac, String msgType, byte[] msgBody) {

        String msgBodyString = BytesUtil.toHexString(msgBody);
        Log.d("SmartLightActivity", "onMessage: ----" + deviceMac + "----" + msgType + "----" + msgBodyString);

        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        if (currentDevice.getMac().equalsIgnoreCase(deviceMac) && "1831".equalsIgnoreCase(msgType)) {
            boolean isOpen = BytesUtil.isBitSet(msgBody[0], 1);
            boolean isFluxay = BytesUtil.isBitSet(msgBody[0], 5);
            updateFluxayState(isFluxay);

            updatePowerState(isOpen);

            updateColorDisplay(msgBody);
        }
    }

    private void updateFluxayState(boolean isFluxay) {
        tvLiuguang.setCompoundDrawablesWithIntrinsicBounds(0, isFluxay ? R.mipmap.but_liuguang_sel : R.mipmap.but_liuguang_nor, 0, 0);
        // The flow-mode click case reads this tag to send the opposite mode; before any report the
        // tag is null, so that click sends "01".
        tvLiuguang.setTag(isFluxay ? "1" : "0");
    }

    /**
     * Hue is two big-endian bytes read as hex, so bytes 00 B4 give "00B4" and hue 180. Saturation
     * and brightness are signed Java bytes, so values above 0x7F arrive negative.
     */
    private void updateColorDisplay(byte[] msgBody) {
        // bytes 1-2: hue, byte 3: saturation, byte 4: brightness
        byte[] hBytes = Arrays.copyOfRange(msgBody, 1, 3);
        String h = BytesUtil.toHexString(hBytes);
        int hue = Integer.parseInt(h, 16);
        int saturation = msgBody[3];
        int brightness = msgBody[4];

        // The picker ring gets the fully saturated colour for the hue; the reported saturation
        // only matters when it is zero, which forces a white centre.
        int[] ints = HsvConverter.hsvToRgb(hue, 1.0f, 1.0f);
        int[] ints1 = HsvConverter.hsvToRgb(hue, saturation, 1.0f);
        int rgb = Color.rgb(ints[0],ints[1],ints[2]);
        int rgb1 = Color.rgb(ints1[0],ints1[1],ints1[2]);

        Log.d("SmartLightActivity", "updateColorDisplay: ---"+h+"-----"+rgb);
        // Brightness goes straight into the seek bar, and sendControlCommand writes the progress
        // back as two hex digits, so a report and a later command use the same scale.
        sbLight.setProgress(brightness);
        colorPicker.setColor(rgb);
        if(saturation == 0){
            colorPicker.setNewCenterColor(Color.WHITE);
        }
    }

    private void updatePowerState(boolean isOpen) {
        // The background also reflects power, so it only changes when a "1831" report arrives, not
        // when the button is pressed.
        rootView.setBackgroundResource(isOpen ? R.drawable.shape_theme_bg : R.mipmap.bg);
        // togglePower reads this tag to send the opposite power value.
        imgLight.setTag(isOpen ? "1" : "0");
        imgLight.setImageResource(isOpen ? R.mipmap.icon_lamp_on : R.mipmap.icon_lamp_off);
    }

    private void sendPickerColor() {
        int color = colorPicker.getColor();

        sendControlCommand(color);
    }

    /**
     * Builds an 8-hex-digit body: 4 for hue, 2 for colorIntensity, 2 for brightness. For
     * Color.GREEN, HSL hue 120.0 becomes "78", padded to "0078"; with progress 50 ("32") and
     * intensity "64", the body is "00786432".
     */
    private void sendControlCommand(int color) {
        float [] cHslL = new float[3];
        ColorUtils.colorToHSL(color, cHslL);
        float h = cHslL[0];
        String string = "0000"+ Integer.toHexString((int) h);
        // Keeps the last four digits so any truncated hue gets leading zeros; hue comes from HSL,
        // so the picker colour's lightness is not sent.
        String hColor = string.substring(string.length() - 4);
        int progress = sbLight.getProgress();
        String vColor = Integer.toHexString(progress);
        // The brightness field holds two hex digits only while progress stays within 0 to 255.
        if(vColor.length() < 2){
            vColor = "0" + vColor;
        }
        sendMessage("1032", hColor + colorIntensity + vColor);
        Log.d("SmartLightActivity", "sendControlCommand: ----"+color+"-----"+hColor + colorIntensity + vColor);
    }

    private void sendMessage(String msgType, String msgBody) {
        // When the current device is offline, the command is dropped without a callback, so
        // dismissProgress is not called for it.
        if (!DeviceMessenger.isCurrentDeviceOffline()) {
            Log.d("SmartLightActivity", "sendMessage: ----" + msgType + "----" + msgBody);
            DeviceBean currentDevice = App.getInstance().getCurrentDevice();
            DeviceMessenger.sendMessage(currentDevice.getMac(), msgType, msgBody, new DTIOperateCallback() {
                @Override
                public void onSuccess(Object o, int id) {
                    dismissProgress();
                }

                @Override
                public void onFail(Object o, int errorType, String errorMsg) {
                    dismissProgress();
                }
            });
        }
    }


    @Override
    protected void initData() {
        setRightIcon(R.mipmap.home_icon_set_nor);
        colorPicker.setTouchListener(new ColorPicker.ColorTouchListener() {

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMove() {

            }

            @Override
            public void onTouchUp() {
                // A drag on the ring leaves white mode by restoring "64" before the send.
                colorIntensity = "64";
                sendPickerColor();
            }
        });

        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar resends the picker colour with the current colorIntensity, so
                // brightness changes in white mode keep "00".
                sendPickerColor();
            }
        });
    }

    @Override
    protected void onResume() {
        // Android calls onStart before onResume, so the listener is registered before this status
        // query goes out.
        super.onResume();
        DeviceBean currentDevice = App.getInstance().getCurrentDevice();
        setTitleWithBack(currentDevice.getName());
        queryStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceMessenger.addMessageListener(this);

        // Observable.timer emits 0L once on a background scheduler; syncTime ignores that value
        // and reads the clock itself.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                syncTime((Long) o);
            }

            // body: UTC seconds as 8 hex digits + zone offset in seconds as 8 hex digits, top bit set when negative
            public void syncTime(Long aLong) {
                Calendar cal = Calendar.getInstance();

                // ZONE_OFFSET is the raw zone offset in milliseconds and leaves out daylight
                // saving.
                int offset = cal.get(Calendar.ZONE_OFFSET);

                long cmdValue = cal.getTimeInMillis() / 1000;
                String time = Long.toHexString(cmdValue);
                time = "00000000" + time;

                boolean isNegative = offset < 0;
                // For +8 h, 28800000 ms becomes 28800 s, which pads to 32 bits and gives hex
                // "00007080".
                String ms = Integer.toBinaryString(Math.abs(offset) / 1000);
                ms = "00000000000000000000000000000000" + ms;
                ms = ms.substring(ms.length() - 32);
                if (isNegative) {
                    // Replaces the leading '0' with '1', giving sign-magnitude rather than two's
                    // complement: -5 h is 18000 s (0x4650), sent as "80004650".
                    ms = ms.substring(1);
                    ms = "1" + ms;
                }
                String msHex = Long.toHexString(Long.parseLong(ms, 2));
                msHex = "00000000" + msHex;


                // Each half is cut to its last 8 hex digits after zero-padding, so the body is 16
                // digits.
                String msgBody = time.substring(time.length() - 8) + msHex.substring(msHex.length() - 8);
                sendMessage("10FE", msgBody);
            }
        });
    }


    /**
     * Any reply comes back through onMessage only while the listener from onStart is registered.
     */
    private void queryStatus() {
        sendMessage("10FC", "31");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // After this, reports no longer reach the views until the next onStart.
        DeviceMessenger.removeMessageListener(this);
    }

    @OnClick({R.id.toolBar_right, R.id.img_light, R.id.img_color_white, R.id.img_color_red, R.id.img_color_yellow, R.id.img_color_green, R.id.img_color_young, R.id.img_color_blue, R.id.img_color_purple, R.id.tv_liuguang, R.id.tv_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolBar_right:
                ActivityNavigator.startActivity(DeviceMoreActivity.class);
                break;
            case R.id.img_light:
                togglePower();
                break;
            case R.id.img_color_white:
                colorIntensity = "00";
                // Only the centre turns white; sendPickerColor still sends the ring's colour, with
                // the "00" intensity.
                colorPicker.setNewCenterColor(Color.WHITE);
                sendPickerColor();
                break;
            case R.id.img_color_red:
                colorIntensity = "64";
                setColor(Color.RED);

                break;
            case R.id.img_color_yellow:
                colorIntensity = "64";
                setColor(Color.YELLOW);
                break;
            case R.id.img_color_green:
                colorIntensity = "64";
                setColor(Color.GREEN);
                break;
            case R.id.img_color_young:
                colorIntensity = "64";
                setColor(getResources().getColor(R.color.young));
                break;
            case R.id.img_color_blue:
                colorIntensity = "64";
                setColor(Color.BLUE);
                break;
            case R.id.img_color_purple:
                colorIntensity = "64";
                setColor(getResources().getColor(R.color.purple));
                break;
            case R.id.tv_liuguang:
                String tag = (String) tvLiuguang.getTag();
                // Sends the opposite of the tag that the last report set through
                // updateFluxayState.
                sendMessage("1034", "1".equals(tag) ? "00" : "01");
                break;
            case R.id.tv_timer:
                ActivityNavigator.startActivity(DeviceTimerListActivity.class);
                break;
        }
    }

    /**
     * Sets the ring and both centre colours so the picker matches the button, then sends this
     * colour directly rather than reading it back from the picker.
     */
    private void setColor(int color) {
        colorPicker.setColor(color);
        colorPicker.setNewCenterColor(color);
        colorPicker.setOldCenterColor(color);
        sendControlCommand(color);
    }


    private void togglePower() {

        // With no report yet the tag is null, so "1".equals(tag) is false and the first press
        // sends "01".
        String tag = (String) imgLight.getTag();
        sendMessage("1031", "1".equals(tag) ? "00" : "01");
    }

}
