/*
 * Shows three illustrated hint steps for the chosen device type, picked by the type code carried
 * in the intent extras. initData reads the code, then updateHints fills the three text views and
 * three image views in one pass.
 */
package com.bradavan.carflysuperapp.device.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;
import com.bradavan.carflysuperapp.device.DeviceUtils;

public class AddDeviceHintActivity extends BaseActivity {
    /**
     * The numbered fields pair up: each tvFlag shows the text for the image with the same number.
     */
    @BindView(R.id.img_flag_1)
    ImageView imgFlag1;
    @BindView(R.id.tv_flag_1)
    TextView tvFlag1;
    @BindView(R.id.img_flag_2)
    ImageView imgFlag2;
    @BindView(R.id.tv_flag_2)
    TextView tvFlag2;
    @BindView(R.id.img_flag_3)
    ImageView imgFlag3;
    @BindView(R.id.tv_flag_3)
    TextView tvFlag3;
    /**
     * Defaults to 0 when the extra is missing, which falls through to the default hints.
     */
    private int deviceType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_hint;
    }

    @Override
    protected void initData() {
        setTitle(R.string.device_title_add_device);
        deviceType = getIntent().getIntExtra(DeviceUtils.deviceTypeKey, 0);
        updateHints();
    }

    /**
     * Starts from the light-belt texts and lamp images and overrides all six only for 2603, 2604,
     * 2605 and 2606. The codes 2602, 0 and any other value keep the defaults. 2606 reuses the
     * default images and changes only the texts.
     */
    private void updateHints() {
        int tvHint1 = R.string.device_add_hint_light_belt_1;
        int tvHint2 = R.string.device_add_hint_light_belt_2;
        int tvHint3 = R.string.device_add_hint_light_belt_3;
        int imgResuouceId1 = R.mipmap.bg_lamp_noe;
        int imgResuouceId2 = R.mipmap.bg_lamp_two;
        int imgResuouceId3 = R.mipmap.bg_lamp_three;
        switch (deviceType){
            case 2605:
                tvHint1 =R.string.device_add_hint_bbc_1;
                tvHint2 =R.string.device_add_hint_bbc_2;
                tvHint3 =R.string.device_add_hint_bbc_3;
                imgResuouceId1 = R.mipmap.bg_bbc_one;
                imgResuouceId2 = R.mipmap.bg_bbc_two;
                imgResuouceId3 = R.mipmap.bg_bbc_three;
                break;
            case 2603:
                tvHint1 =R.string.device_add_hint_single_outlet_1;
                tvHint2 =R.string.device_add_hint_single_outlet_2;
                tvHint3 =R.string.device_add_hint_single_outlet_3;
                imgResuouceId1 = R.mipmap.bg_socket_illustration_one;
                imgResuouceId2 = R.mipmap.bg_socket_illustration_two;
                imgResuouceId3 = R.mipmap.bg_socket_illustration_three;
                break;
            case 2606:
                tvHint1 =R.string.device_add_hint_light_1;
                tvHint2 =R.string.device_add_hint_light_2;
                tvHint3 =R.string.device_add_hint_light_3;
                imgResuouceId1 = R.mipmap.bg_lamp_noe;
                imgResuouceId2 = R.mipmap.bg_lamp_two;
                imgResuouceId3 = R.mipmap.bg_lamp_three;
                break;
            case 2604:
                tvHint1 =R.string.device_add_hint_outlet_1;
                tvHint2 =R.string.device_add_hint_outlet_2;
                tvHint3 =R.string.device_add_hint_outlet_3;
                imgResuouceId1 = R.mipmap.bg_platooninsert_noe;
                imgResuouceId2 = R.mipmap.bg_platooninsert_two;
                imgResuouceId3 = R.mipmap.bg_platooninsert_three;
                break;
        }
        // Texts and images are set after the switch, so every step view gets a value even when no
        // case matched.
        tvFlag1.setText(tvHint1);
        tvFlag2.setText(tvHint2);
        tvFlag3.setText(tvHint3);

        imgFlag1.setImageResource(imgResuouceId1);
        imgFlag2.setImageResource(imgResuouceId2);
        imgFlag3.setImageResource(imgResuouceId3);
    }
}
