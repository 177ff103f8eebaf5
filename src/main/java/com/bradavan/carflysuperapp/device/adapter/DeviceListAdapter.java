/*
 * Fills each device row with its name, an online/switch state text, a type image, and a background
 * that marks devices whose switch is "0".
 */
package com.bradavan.carflysuperapp.device.adapter;

import android.util.Log;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.localnet.DeviceMessenger;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;

public class DeviceListAdapter extends BaseQuickAdapter {
    public DeviceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    private String resolveString(BaseViewHolder helper, int strRes) {
        return helper.getConvertView().getResources().getString(strRes);
    }


    protected void bindDevice(BaseViewHolder helper, DeviceBean deviceBean) {
        helper.setText(R.id.tv_device_name, deviceBean.getName());

        // BBC 设备(2605)的场景子类型(3)
        boolean trigger = 2605 == deviceBean.getType()
                && 3 == deviceBean.getSub_device_type()
                && "1".equals(deviceBean.getSwitchX());
        String deviceStatus = deviceBean.getStatus();
        boolean serviceOnline = "1".equals(deviceStatus);
        // Online status comes from DeviceMessenger using the MAC together with the server status,
        // where only "1" counts as server-online.
        boolean onLine = DeviceMessenger.isDeviceOnline(deviceBean.getMac(), serviceOnline);
        helper.setVisible(R.id.img_bbc_flag,trigger && onLine);
        Log.d(TAG, "convert: ----"+onLine);
        int deivceStateRes = onLine ? R.string.online : R.string.offline;
        // Only "0" counts as closed; any other value, including null, shows as open with the white
        // background.
        boolean isClose = "0".equals(deviceBean.getSwitchX());
        int switchRes = isClose ? R.string.close : R.string.open;
        if (2605 == deviceBean.getType()
                && 3 == deviceBean.getSub_device_type()) {
            // For this sub-type the switch text ignores open or closed. A switch of "1" with
            // server status "1" reads has_triggered, and anything else reads not_triggered; for
            // example, switch "1" with status "0" gives not_triggered.
            if ("1".equals(deviceBean.getSwitchX()) && serviceOnline)
                switchRes = R.string.has_triggered;
            else
                switchRes = R.string.not_triggered;
        }
        helper.setText(R.id.tv_device_state, resolveString(helper, deivceStateRes) + "/" + resolveString(helper, switchRes));
        int deviceType = deviceBean.getType();
        int imageResour = DeviceUtils.getDeviceImageResId(deviceType, deviceBean.getSub_device_type());

        helper.setImageResource(R.id.img_device_flag, imageResour);
        LinearLayout v = (LinearLayout) helper.getView(R.id.ll_item);
        v.setBackgroundResource(isClose ? R.color.tab_line_color : R.color.white);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDevice(helper, (DeviceBean) item);
    }
}
