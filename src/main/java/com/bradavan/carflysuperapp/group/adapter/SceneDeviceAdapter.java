/*
 * Adapter for a scene's member devices, where each row edits its SceneDeviceBean in place. An
 * on/off radio pair writes status "1" or "0", and light-type rows show a hue picker that writes
 * color as "hue,100,100". serializeDevices then turns those same beans into the JSON string that
 * EditGroupActivity saves, so row edits reach the server without a separate collection step.
 */
package com.bradavan.carflysuperapp.group.adapter;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.utils.HsvConverter;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;
import com.bradavan.lib.base.colorpicker.ColorPickerView;
import com.google.gson.Gson;

import java.util.List;

public class SceneDeviceAdapter extends BaseQuickAdapter {

    public SceneDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returns null, not "[]", when there are no rows, and the save step reads that as no devices
     * chosen. It changes the adapter's own beans before encoding: id and sub-type are set to null,
     * and Gson leaves null fields out of its JSON by default.
     */
    public String serializeDevices() {
        List<SceneDeviceBean> data = getData();
        String result = null;
        if (data != null && data.size() != 0) {
            for (SceneDeviceBean item : data) {
                item.setId(null);
                item.setSub_device_type(null);
                // This type test must match the one in bindDeviceItem, which decides which rows
                // show the color picker.
                boolean isLight = item.getType() == 2606 || item.getType() == 2602;
                if (isLight) {
                    // A switched-off light drops its color, so only its off state is sent.
                    if (item.getStatus().equals("0")) {
                        item.setColor(null);
                    }
                }
            }

            Gson gson = new Gson();
            result = gson.toJson(data);
        }
        return result;
    }

    protected void bindDeviceItem(BaseViewHolder helper, final SceneDeviceBean item) {
        helper.setText(R.id.tv_device_name, item.getName());
        int flag = item.getType();
        // A null or empty sub-type falls back to 0 for the icon lookup.
        int typeFlag = Integer.parseInt(TextUtils.isEmpty(item.getSub_device_type()) ? "0" : item.getSub_device_type());
        int imageResour = DeviceUtils.getDeviceImageResId(flag, typeFlag);
        helper.setImageResource(R.id.img_device_flag, imageResour);

        RadioGroup group = helper.getView(R.id.rg_switch);
        boolean isOpen = "1".equals(item.getStatus());
        // Cleared before check() so that restoring the saved state neither writes back into this
        // item nor fires a recycled row's listener into the item that row showed before.
        group.setOnCheckedChangeListener(null);
        group.check(isOpen ? R.id.rb_open : R.id.rb_close);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_open) {
                    item.setStatus("1");
                } else {
                    item.setStatus("0");
                }
            }
        });

        ColorPickerView pickerView = helper.getView(R.id.value_bar);
        boolean isLight = item.getType() == 2606 || item.getType() == 2602;
        pickerView.setVisibility(isLight ? View.VISIBLE : View.GONE);

        if (isLight) {
            String color = item.getColor();
            if (!TextUtils.isEmpty(color)) {
                if ("230,100,100".equals(color)) {
                    item.setColor("230,100,100");
                }
                // Only the hue, the first of three parts, is used, and the indicator is drawn at
                // full saturation and value. A string without exactly three parts leaves the
                // indicator as it was.
                String[] split = color.split(",");
                if (split.length == 3) {
                    int hColor = Integer.parseInt(split[0]);
                    int pixel[] = HsvConverter.hsvToRgb(hColor, 1.0F, 1.0F);
                    int rgb = Color.rgb(pixel[0], pixel[1], pixel[2]);
                    pickerView.setIndicatorColor(rgb);
                }
            }

            pickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
                @Override
                public void onStartTrackingTouch(ColorPickerView colorPicker) {
                }

                @Override
                public void onColorChanged(ColorPickerView picker, int color) {
                    float[] hsl = new float[3];
                    ColorUtils.colorToHSL(color, hsl);
                    // colorToHSL gives hue in degrees from 0 to 360, and the cast drops any
                    // fraction, so pure green becomes 120 and is stored as "120,100,100". The
                    // other two parts are always written as 100.
                    int hColor = (int) hsl[0];
                    String value = hColor + "," + 100 + "," + 100;
                    item.setColor(value);
                    picker.setIndicatorColor(color);
                }

                @Override
                public void onStopTrackingTouch(ColorPickerView colorPicker) {
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDeviceItem(helper, (SceneDeviceBean) item);
    }
}
