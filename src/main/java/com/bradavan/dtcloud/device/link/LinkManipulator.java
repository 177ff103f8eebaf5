/*
 * Base for device connectors that search for a device while a connection is set up; subclasses
 * supply connect. startLinking starts a DeviceSearcher and a timeout thread. Each found device is
 * offered to the listener until it reports a connection, the timeout fires or stopLinking is
 * called. beginConnecting and endConnecting pause and resume DeviceNoticeManager's discovery
 * around a connection.
 */
package com.bradavan.dtcloud.device.link;

import android.content.Context;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.discovery.DeviceFoundCallback;
import com.bradavan.dtcloud.device.discovery.DeviceSearcher;
import com.bradavan.dtcloud.device.model.DeviceBasicInfo;
import com.bradavan.dtcloud.util.LogUtil;

public abstract class LinkManipulator implements DeviceConnector {
    private DeviceSearcher deviceSearcher;
    public LinkListener listener;
    /**
     * Set true by startLinking and false by stopLinking; found devices and timeouts are ignored
     * while it is false.
     */
    private boolean active = false;

    public void setListener(LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public abstract void connect(Context context, String ssid, String password, String deviceMac, String productKey);

    @Override
    public void beginConnecting() {
        DeviceNoticeManager.setConnectingDevice(true);
    }

    @Override
    public void endConnecting() {
        DeviceNoticeManager.setConnectingDevice(false);
    }

    /**
     * 关闭搜索
     */
    public void stopLinking() {
        active = false;
        if (deviceSearcher != null) {
            deviceSearcher.stop();
            deviceSearcher = null;
        }
        if (searchTimer != null) {
            searchTimer.cancelled = true;
            searchTimer = null;
        }
    }

    /**
     * Checks its cancel flag only every 2 seconds, so after stopLinking the thread may run up to 2
     * more seconds before it exits.
     */
    class SearchTimeoutThread extends Thread {
        public boolean cancelled = false;
        public int timeoutMillis = 45 * 1000;

        public void run() {
            long startTime = System.currentTimeMillis(), time;
            try {
                // With 45000 ms and 2000 ms sleeps, the loop exits after about 23 sleeps, roughly
                // 46 seconds; an interrupt ends the wait early and is treated as a timeout.
                while ((time = (System.currentTimeMillis() - startTime)) < timeoutMillis) {
                    if (cancelled) {
                        return;
                    }
                    Thread.sleep(2 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!cancelled) {
                LogUtil.log("LinkManipulator", "search time out");
                if (active) {
                    if (listener != null) {
                        listener.onSearchTimeout();
                    }
                    // Clears the searcher and this timer, so a later startLinking builds a new
                    // timer.
                    stopLinking();
                }
            }

        }
    }

    private SearchTimeoutThread searchTimer;

    public void startLinking() {
        // A searcher left from an earlier call is stopped before it is replaced.
        if (deviceSearcher != null) {
            deviceSearcher.stop();
        }
        deviceSearcher = new DeviceSearcher("100");
        deviceSearcher.setCallback(new DeviceFoundCallback() {
            @Override
            public void onDeviceFound(DeviceBasicInfo basicInfo) {
                if (active) {
                    boolean connected = false;
                    if (listener != null) {
                        connected = listener.onDeviceFound(basicInfo);
                    }

                    // A listener returning true ends the search; false keeps it running for
                    // further devices.
                    if (connected) {
                        stopLinking();
                    }
                }
            }
        });
        // An existing timer is kept, so calling startLinking again does not restart the 45-second
        // window.
        if (searchTimer == null) {
            searchTimer = new SearchTimeoutThread();
            searchTimer.start();
        }
        // Set before the searcher starts, so devices reported at once are not dropped.
        active = true;
        deviceSearcher.start();
    }

}
