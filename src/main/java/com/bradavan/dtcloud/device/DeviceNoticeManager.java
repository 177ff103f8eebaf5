/*
 * Keeps process-wide static state for local device traffic: a discovery server, a broadcast server
 * and a list of message callbacks. init must run first, since it stores the context, creates the
 * callback list and registers a network observer, then starts both servers if the network is
 * available. Wifi changes stop and restart the servers and drive RemoteStateManager's remote link.
 * setConnectingDevice pauses discovery while a device connection is in progress. Messages given to
 * dispatchMessage go to every registered callback on a TaskExecutor task.
 */
package com.bradavan.dtcloud.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

import com.bradavan.dtcloud.device.discovery.DiscoveryServer;
import com.bradavan.dtcloud.net.NetworkMonitor;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageSourceCallback;
import com.bradavan.dtcloud.util.DeviceInfo;
import com.bradavan.dtcloud.util.LogUtil;
import com.bradavan.dtcloud.util.TaskExecutor;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceNoticeManager {

    private static DiscoveryServer discoveryServer = null;
    private static BroadcastServer broadcastServer = null;
    private static Context appContext;
    /**
     * True while a device connection is in progress; the network observer reads it to keep
     * discovery paused.
     */
    private static boolean connectingDevice = false;

    /**
     * Created in init, so adding, removing or dispatching before init fails on null; copy-on-write
     * lets dispatch iterate while other threads change the list.
     */
    private static CopyOnWriteArrayList<DTIDeviceMessageCallback> messageCallbacks = null;

    /**
     * A callback already in the list is skipped, so registering it twice still delivers each
     * message once.
     */
    public static void addMessageCallback(DTIDeviceMessageCallback callback) {
        if (!messageCallbacks.contains(callback)) {
            messageCallbacks.add(callback);
        }
    }

    public static void dispatchMessage(String mac, String msgType, byte[] msgBody, String msgSource) {
        LogUtil.log("onMessageReceive", "receive msgType: " + msgType);
        try {
            // Callbacks run on an executor task, not on the caller's thread; this try covers only
            // handing the task over, so an exception thrown by a callback is not caught here.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    System.out.println("onMessageReceive msgType = " + msgType);
                    for (DTIDeviceMessageCallback callback : messageCallbacks) {
                        // Callbacks that also implement the source interface receive msgSource as
                        // well; others receive mac, type and body only.
                        if (callback instanceof DTIDeviceMessageSourceCallback) {
                            DTIDeviceMessageSourceCallback sourceCallback = (DTIDeviceMessageSourceCallback) callback;
                            sourceCallback.onMessageReceive(mac, msgType, msgBody, msgSource);
                        } else {
                            callback.onMessageReceive(mac, msgType, msgBody);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True stops and discards the discovery server; false starts a new one, which happens only
     * when the network is available.
     */
    public static void setConnectingDevice(boolean connectingDevice) {
        DeviceNoticeManager.connectingDevice = connectingDevice;
        if (connectingDevice) {
            DeviceNoticeManager.stopDiscovery();
        }
        else {
            DeviceNoticeManager.startDiscovery();
        }
    }

    public static boolean isConnectingDevice() {
        return connectingDevice;
    }

    public static void startBroadcastServer() {
        // Does nothing when there is no network or a server is already running; the network
        // observer calls this again once wifi connects.
        if (DeviceInfo.isNetworkAvailable(appContext)) {
            if (broadcastServer == null) {
                LogUtil.log("DeviceNoticeBroadcastServer", "startBroadcastServer");
                broadcastServer = new BroadcastServer();
                broadcastServer.start();
            }
        }
    }// startBroadcastServer

    /**
     * Checked under the class lock, so repeated init calls register the observer and create the
     * list only once.
     */
    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            appContext = context;
            messageCallbacks = new CopyOnWriteArrayList<DTIDeviceMessageCallback>();
            NetworkMonitor.getInstance(context).addObserver(networkStateObserver);
            startDiscovery();
            startBroadcastServer();
        }
    }// init

    public static void removeMessageCallback(DTIDeviceMessageCallback callback) {
        if (callback != null) {
            messageCallbacks.remove(callback);
        }
    }

    public static void startDiscovery() {
        if (DeviceInfo.isNetworkAvailable(appContext)) {
            if (discoveryServer == null) {
                discoveryServer = new DiscoveryServer();
                discoveryServer.start();
            }
        }
    }

    public static void stopDiscovery() {
        if (discoveryServer != null) {
            discoveryServer.stop();
        }
        // Cleared even when nothing was running, so the next startDiscovery builds a fresh server.
        discoveryServer = null;
    }

    private static void stopBroadcastServer() {
        if (broadcastServer != null) {
            broadcastServer.stop();
            LogUtil.log("DeviceNoticeBroadcastServer", "stopBroadcastServer");
        }
        broadcastServer = null;

    }

    private static NetworkStateObserver networkStateObserver = new NetworkStateObserver() {

        @Override
        public void onNetworkStateReceive(Context context, Intent intent) {
            String action = intent.getAction();
            StringBuffer sbLog = new StringBuffer();
            sbLog.append("------action : " + action);
            if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                boolean bConnected = intent.getBooleanExtra("connected", false);
                if(bConnected) {

                }

            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only wifi state changes start or stop the local servers; other network types go
                // straight to the remote check below.
                if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (netinfo.getDetailedState() == DetailedState.CONNECTED) {
                        sbLog.append("------TYPE_WIFI Connected");
                        // Discovery stays paused while a device is being connected.
                        if (!connectingDevice) {
                            DeviceNoticeManager.startDiscovery();
                        }
                        DeviceNoticeManager.startBroadcastServer();

                    } else {
                        sbLog.append("------TYPE_WIFI Disconnected");
                        // Losing wifi stops both local servers and notifies RemoteStateManager
                        // before the connectivity check below decides the remote link.
                        DeviceNoticeManager.stopDiscovery();
                        DeviceNoticeManager.stopBroadcastServer();
                        RemoteStateManager.getInstance().onWifiDisconnected();
                    }
                }

                // Runs for every network-state broadcast, wifi or not, so the remote link follows
                // overall connectivity rather than wifi alone.
                if (true == DeviceInfo.isNetworkConnected(appContext)) {
                    sbLog.append("------Network Connected");
                    RemoteStateManager.getInstance().connectRemote();

                } else {
                    sbLog.append("------Network Disconnected");
                    RemoteStateManager.getInstance().disconnectRemote();
                }

            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (true == DeviceInfo.isNetworkConnected(appContext)) {
                    sbLog.append("------Network Connected");
                    boolean isAllRemoteStateOff = RemoteStateManager.getInstance().isAllRemoteStateOff();
                    // A connection starts only when every remote state is off, so connectRemote is
                    // not called while any remote link is up.
                    if (isAllRemoteStateOff) {
                        RemoteStateManager.getInstance().connectRemote();
                    }
                } else {
                    sbLog.append("------Network Disconnected");
                    RemoteStateManager.getInstance().disconnectRemote();
                }

            } else {
                if (true == DeviceInfo.isNetworkConnected(appContext)) {
                    sbLog.append("------Network Connected");
                    boolean isAllRemoteStateOff = RemoteStateManager.getInstance().isAllRemoteStateOff();
                    if (isAllRemoteStateOff) {
                        RemoteStateManager.getInstance().connectRemote();
                    }
                } else {
                    sbLog.append("------Network Disconnected");
                    RemoteStateManager.getInstance().disconnectRemote();
                }
            }
            // The log holds the action plus one tag for each branch taken; for example, a wifi
            // connect gives the action, "TYPE_WIFI Connected" and "Network Connected".
            LogUtil.log("onNetworkStateReceive", sbLog.toString());
        }
    };

}
