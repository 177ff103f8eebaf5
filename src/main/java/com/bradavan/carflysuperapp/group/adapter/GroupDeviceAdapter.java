/*
 * Adapter for the picker's checkable device rows that also remembers the devices a scene already
 * had. The caller first passes the scene's list to setSelectedDevices. isDeviceSelected then uses
 * that list to set each row's starting state, and binding keeps each row's checkbox and its
 * GroupDeviceBean in step. getSelectedDevices turns the checked rows back into SceneDeviceBeans,
 * reusing existing entries where it can.
 */
package com.bradavan.carflysuperapp.group.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.device.DeviceUtils;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.carflysuperapp.group.model.bean.GroupDeviceBean;
import com.bradavan.carflysuperapp.group.model.bean.SceneDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceAdapter extends BaseQuickAdapter {
    /**
     * The scene's earlier devices. It starts empty, but setSelectedDevices may replace it with
     * null, and every lookup here checks for that.
     */
    List<SceneDeviceBean> selectedDevices = new ArrayList<>();

    public GroupDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Linear search by device id that returns the first match or null. The id passed in must not
     * be null.
     */
    public SceneDeviceBean findSceneDevice(String deviceId) {
        if (selectedDevices != null) {
            for (SceneDeviceBean item : selectedDevices) {
                if (deviceId.equals(item.getDevice_id())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The result follows row order, not the old list's order, and leaves out unchecked rows. A
     * device already in the scene keeps its existing bean, so its saved status and color survive a
     * trip through the picker. A newly checked device gets a bean built from its DeviceBean.
     */
    public List<SceneDeviceBean> getSelectedDevices() {
        List<SceneDeviceBean> deviceBeanList = new ArrayList<>();
        List<GroupDeviceBean> data = getData();
        if (data != null) {
            for (GroupDeviceBean groupDeviceBean : data) {
                if (groupDeviceBean.isSelect()) {
                    DeviceBean deviceBean = groupDeviceBean.getDeviceBean();

                    SceneDeviceBean sceneDeviceBean = findSceneDevice(deviceBean.getId());
                    if (sceneDeviceBean == null) {
                        sceneDeviceBean = new SceneDeviceBean();
                        sceneDeviceBean.setDevice_id(deviceBean.getId());
                        sceneDeviceBean.setMac(deviceBean.getMac());
                        sceneDeviceBean.setName(deviceBean.getName());
                        sceneDeviceBean.setType(deviceBean.getType());
                        // Stored as text, so 3 becomes "3"; SceneDeviceAdapter parses it back to
                        // an int for the icon.
                        sceneDeviceBean.setSub_device_type("" + deviceBean.getSub_device_type());
                    }

                    deviceBeanList.add(sceneDeviceBean);
                }
            }
        }
        return deviceBeanList;
    }

    protected void bindDeviceItem(BaseViewHolder helper, final GroupDeviceBean item) {
        DeviceBean deviceBean = item.getDeviceBean();
        helper.setText(R.id.tv_device_name, deviceBean.getName());
        int imageResour = DeviceUtils.getDeviceImageResId(deviceBean.getType(), deviceBean.getSub_device_type());
        helper.setImageResource(R.id.img_device_flag, imageResour);

        // 是否选中 (set once in GroupSelectDeviceActivity.showDevices, so a user's choice survives rebinding)
        helper.setOnCheckedChangeListener(R.id.checked_state, null);
        helper.setChecked(R.id.checked_state, item.isSelect());
        helper.setOnCheckedChangeListener(R.id.checked_state,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setSelect(isChecked);
                    }
                });
    }

    public void setSelectedDevices(List<SceneDeviceBean> selectDevice) {
        selectedDevices = selectDevice;
    }

    public boolean isDeviceSelected(GroupDeviceBean item) {
        boolean isSelect = false;
        if (selectedDevices != null) {
            DeviceBean deviceBean = item.getDeviceBean();
            String deviceId = deviceBean.getId();
            for (SceneDeviceBean selectedDevice : selectedDevices) {
                if (deviceId.equals(selectedDevice.getDevice_id())) {
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDeviceItem(helper, (GroupDeviceBean) item);
    }
}
