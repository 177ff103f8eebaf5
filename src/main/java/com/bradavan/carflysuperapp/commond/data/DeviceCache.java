/*
 * Keeps one static, class-synchronized list of devices for the whole process, replaced wholesale
 * by replaceAll and searched by MAC without regard to case.
 */
package com.bradavan.carflysuperapp.commond.data;

import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices as the cloud last listed them.
 */
public class DeviceCache {

    private static final List<DeviceBean> devices = new ArrayList<>();

    /**
     * A copy, so callers may filter it without changing the cache.
     */
    public static synchronized List<DeviceBean> getDevices() {
        return new ArrayList<>(devices);
    }

    public static synchronized void replaceAll(List<DeviceBean> list) {
        devices.clear();
        devices.addAll(list);
    }

    public static synchronized void clear() {
        devices.clear();
    }

    public static synchronized void removeByMac(String mac) {
        // Iterates a copy so removing from the list does not break the loop; every entry with that
        // MAC goes, whatever its sub-device type, and a null mac matches none.
        for (DeviceBean device : new ArrayList<>(devices)) {
            if (device.getMac().equalsIgnoreCase(mac)) {
                devices.remove(device);
            }
        }
    }

    /**
     * The device with this MAC and sub-device type (0 for a device without parts), or null.
     */
    public static synchronized DeviceBean findDevice(String mac, int subType) {
        for (DeviceBean device : devices) {
            // The first match wins; a device with parts needs its sub type, since 0 finds only an
            // entry whose type is 0.
            if (device.getMac().equalsIgnoreCase(mac) && device.getSub_device_type() == subType) {
                return device;
            }
        }
        return null;
    }
}
