/*
 * Maps numeric device type codes to an icon resource, a Wi-Fi SSID prefix and a control message,
 * and checks whether a device belongs to the logged-in user. Each mapping starts from a default
 * that only listed codes change, so an unknown code gets icon_lamp, "ChampOn-P1-" and "10FC".
 */
package com.bradavan.carflysuperapp.device;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.UserInfo;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;

public class DeviceUtils {
    public static String deviceTypeKey = "device_type";
    public static String sceneKey = "scene";
    public static String sceneNameKey = "scene_name";

    public static int getDeviceImageResId(int deviceType, int pid) {
        int imageResId = R.mipmap.icon_lamp;
        switch (deviceType) {
            case 2602:
            case 2606:
                imageResId = R.mipmap.list_icon_lamp;
                break;
            case 2603:
                imageResId = R.mipmap.list_icon_socket;
                break;
            case 2604:
                imageResId = R.mipmap.list_icon_platooninsert;
                break;
            case 2605:
                // For code 2605 the icon also depends on pid: 3 gives icon_inductor_on, and any
                // other pid gives list_icon_lamp.
                if (pid == 3)
                    imageResId = R.mipmap.icon_inductor_on;
                else
                    imageResId = R.mipmap.list_icon_lamp;
                break;
        }
        return imageResId;
    }

    /**
     * Every prefix returned starts with "ChampOn-" or is "Eton-BBC-", the two strings
     * RxBonjourUtils matches in service names, so each device type here passes that filter.
     */
    public static String getSsidPrefix(int deviceType) {
        String deviceSsidPrefix = "ChampOn-P1-";
        switch (deviceType) {
            case 2602:
                deviceSsidPrefix = "ChampOn-LS1-";
                break;
            case 2603:
                deviceSsidPrefix = "ChampOn-P1-";
                break;
            case 2604:
                deviceSsidPrefix = "ChampOn-O1-";
                break;
            case 2605:
                deviceSsidPrefix = "Eton-BBC-";
                break;
            case 2606:
                deviceSsidPrefix = "ChampOn-LB1-";
                break;
        }
        return deviceSsidPrefix;
    }

    public static boolean isCurrentDeviceAdmin() {
        DeviceBean deviceBean = App.getInstance().getCurrentDevice();
        return isDeviceOwnedByCurrentUser(deviceBean);
    }

    /**
     * device and its user uid must be non-null, since equals is called on the uid. The result is
     * true only when it exactly matches the current user's uid string.
     */
    public static boolean isDeviceOwnedByCurrentUser(DeviceBean device) {
        boolean canRemove = false;
        UserInfo userInfo = App.getInstance().getCurrentUser();
        if (device.getUser_uid().equals(userInfo.uid)) {
            canRemove = true;
        }
        return canRemove;
    }

    /**
     * 2602 and 2606 give "31", 2603 gives "11", and every other code, 2604 and 2605 included,
     * keeps "10FC".
     */
    public static String getControlMessage(int deviceType) {
        String message = "10FC";
        if (deviceType == 2602)
            message = "31";
        else if (deviceType == 2606)
            message = "31";
        else if (deviceType == 2603)
            message = "11";
        return message;
    }
}
