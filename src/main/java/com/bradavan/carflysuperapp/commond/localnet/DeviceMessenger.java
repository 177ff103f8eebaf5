/*
 * Routes messages between the app and devices: it uses a local TCP connection when one is up and
 * falls back to the cloud manager otherwise. It also fans incoming messages and online-state
 * changes out to registered listeners. The single lazily created instance implements the cloud
 * callback interfaces. Local replies are parsed into a type and a body, then posted to the main
 * thread through the same onMessageReceive path. Before listeners run, status messages update the
 * switch field of the matching cached device, and online or offline notices update its status.
 * Static helpers register listeners, bind a TCP client to each device and combine local and cloud
 * online state.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import android.util.Log;

import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.App;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.utils.MainThreadPoster;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;
import com.bradavan.lib.base.utils.ToastUtils;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DeviceMessenger implements DTIDeviceMessageCallback, DTIDeviceStateCallback {

  /**
   * Copy-on-write lists let listeners be added or removed while a notification loop runs, because
   * each loop walks a snapshot.
   */
  private CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();

  private CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

  /**
   * The constructor also creates DiscoveryManager, which acquires the Wi-Fi multicast lock when it
   * is first created.
   */
  private DeviceMessenger() {
    messageListeners = new CopyOnWriteArrayList<>();
    discovery = DiscoveryManager.getInstance();
  }

  private static volatile DeviceMessenger instance;

  /**
   * Double-checked locking on a volatile field: only the first callers take the lock, and racing
   * first calls still end up with one instance.
   */
  public static DeviceMessenger getInstance() {
    if (instance == null) {
      synchronized (DeviceMessenger.class) {
        if (instance == null) {
          instance = new DeviceMessenger();
        }
      }
    }
    return instance;
  }

  public static void addStateListener(StateListener stateListener) {
    DeviceMessenger.getInstance().registerStateListener(stateListener);
  }

  public static void addMessageListener(MessageListener messageListener) {
    DeviceMessenger.getInstance().registerMessageListener(messageListener);
  }

  /**
   * Updates the cached online status before listeners run, so they read the new value. If a
   * listener throws, the remaining listeners are skipped for this change. The error is only
   * printed.
   */
  private void notifyStateChanged(DTDeviceState deviceState) {
    for (DeviceBean device : DeviceCache.getDevices()) {
      // MACs match ignoring case. Every cached entry with that MAC gets status "1" for online or
      // "0" for offline.
      if (device.getMac().equalsIgnoreCase(deviceState.getMac())) {
        device.setStatus(deviceState.isOnline() ? "1" : "0");
      }
    }
    try {
      for (StateListener stateListener : stateListeners) {
        stateListener.onStateChanged(deviceState.getMac(), deviceState.isOnline());
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static void sendMessage(String mac, String msgType, String msgBody,
      DTIOperateCallback callback) {
    // 查找局域网对应设备
    TcpClient tcpClient = TcpClientManager.getInstance().getClient(mac);

    // The local path is taken only for a client that is connected right now. Otherwise, including
    // a MAC with no client, the message goes to the cloud with the same arguments.
    if (tcpClient != null && tcpClient.isConnected()) {
      System.out.println("sendMessage near: -1-----" + mac + "-----" + msgType + "-----" + msgBody);
      // The task is only queued here. The send thread writes it later, and the reply or error
      // arrives on that thread, not on the caller's.
      TcpClientManager.getInstance()
          .enqueueSend(mac, msgType, msgBody, new TcpClient.SendListener() {
            @Override public void onReceive(String mac, byte[] data) {
              System.out.println("sendMessage onReceiveData near: -1-----"+ mac + "-----" + BytesUtil.toHexString(data));
              Log.d("CFBDeviceManager", "onReceiveData: -1-----" + mac + "-----" + BytesUtil.toHexString(data));
              // Reply too short to parse: send through the cloud instead
              if (data.length < 9) {
                DeviceManager.sendMessage(mac, msgType, msgBody, 2, callback);
                return;
              }
              // Bytes 5-6 hold the message type, the payload runs up to the last byte
              final String msgType = BytesUtil.toHexString(Arrays.copyOfRange(data, 5, 7));
              final byte[] msgBody = Arrays.copyOfRange(data, 7, data.length - 1);
              Log.d("CFBDeviceManager", "onReceiveData: -2----" + msgType + "----" + BytesUtil.toHexString(msgBody));
              // Parsing stays on the send thread. Only the dispatch moves to the main thread, so
              // the cache update and the listeners run there.
              MainThreadPoster.post(new Runnable() {
                @Override public void run() {
                  DeviceMessenger.getInstance().onMessageReceive(mac, msgType, msgBody);
                }
              });
            }

            @Override public void onSendError(int error) {
              Log.d("CFBDeviceManager", "onSendError: -----" + error);
              // A failed local send is sent once more through the cloud, with the caller's
              // callback.
              DeviceManager.sendMessage(mac, msgType, msgBody, 2, callback);
            }
          });
    } else {
      System.out.println("sendMessage remote: -1-----" + mac + "-----" + msgType + "-----" + msgBody);
      DeviceManager.sendMessage(mac, msgType, msgBody, 2, callback);
    }
  }

  private void notifyMessageListeners(String mac, String msgType, byte[] msgBody) {
    // Unlike state notifications, nothing catches exceptions here, so an exception from one
    // listener propagates and skips the rest.
    for (MessageListener messageListener : messageListeners) {
      messageListener.onMessage(mac, msgType, msgBody);
    }
  }

  DiscoveryManager discovery;

  /**
   * Entry point for both cloud messages and parsed local replies. The cache is updated before
   * listeners run, so they see the new switch value.
   */
  @Override public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
    Log.d("CFBDeviceManager", "onMessageReceive: ----" +mac +"---"+ msgType +"---"+ BytesUtil.toHexString(msgBody));
    System.out.println("sendMessage onReceiveData remote: -1-----" + mac + "-----"  + BytesUtil.toHexString(msgBody));
    updateSwitchState(mac, msgType, msgBody);
    notifyMessageListeners(mac, msgType, msgBody);
  }

  private boolean isStatusMessage(String msgType) {
    // Only these eight type codes count as status messages, and only they update a device's switch
    // field.
    return "1841".equalsIgnoreCase(msgType) || "1842".equalsIgnoreCase(msgType) || "1843".equalsIgnoreCase(
        msgType) || "1811".equals(msgType) || "1821".equals(msgType) || "1822".equals(msgType)
        || "1823".equals(msgType) || "1831".equalsIgnoreCase(msgType);
  }

  /**
   * A device counts as online if its TCP client is connected or the cloud state passed in is true.
   * Example: with no client and isOnline false, the result is false.
   */
  public static boolean isDeviceOnline(String mac, boolean isOnline) {
    boolean isNearOnLine = false;
    TcpClient tcpClient = TcpClientManager.getInstance().getClient(mac);
    if (tcpClient != null) {
      isNearOnLine = tcpClient.isConnected();
    }
    return isNearOnLine || isOnline;
  }

  public static void removeStateListener(StateListener stateListener) {
    DeviceMessenger.getInstance().unregisterStateListener(stateListener);
  }

  public static void removeMessageListener(MessageListener messageListener) {
    DeviceMessenger.getInstance().unregisterMessageListener(messageListener);
  }

  @Override public void onDeviceOfflineNotice(DTDeviceState deviceState) {
    notifyStateChanged(deviceState);
  }

  @Override public void onDeviceOnlineNotice(DTDeviceState deviceState) {
    notifyStateChanged(deviceState);
  }

  private void updateSwitchState(String mac, String msgType, byte[] msgBody) {
    // The last digit of 1821/1822/1823 and 1841/1842/1843 picks type 1, 2 or 3 for the cache
    // lookup. 1811, 1831 and all other codes pass 0.
    int type = 0;
    if ("1843".equalsIgnoreCase(msgType) || "1823".equalsIgnoreCase(msgType)) {
      type = 3;
    } else if ("1842".equalsIgnoreCase(msgType) || "1822".equalsIgnoreCase(msgType)) {
      type = 2;
    } else if ("1841".equalsIgnoreCase(msgType) || "1821".equalsIgnoreCase(msgType)) {
      type = 1;
    }
    DeviceBean device = DeviceCache.findDevice(mac, type);
    if (device != null && isStatusMessage(msgType)) {
      // switchX becomes "1" when BytesUtil.isBitSet reports bit 1 of the first body byte as set,
      // and "0" otherwise.
      device.setSwitchX(BytesUtil.isBitSet(msgBody[0], 1) ? "1" : "0");
      // An empty DeviceBean is posted only as a change signal, so subscribers must re-read the
      // cache rather than use the event's fields.
      EventBus.getDefault().post(new DeviceBean());
    }
  }

  /**
   * Records the server's online state with the cloud manager and registers a TCP client for it,
   * reusing an existing one. The client only connects once updateIpAndConnect supplies an IP.
   */
  public static void bindLocalClient(final String mac, boolean isOnline) {
    DeviceManager.setDeviceState(mac, isOnline);

    // 添加连接Client
    TcpClient tcpClient = TcpClientManager.getInstance().getClient(mac);
    if (tcpClient == null) {
      // A new client starts its status timer in its constructor, but it opens no socket yet.
      tcpClient = new TcpClient(mac);
    }
    TcpClientManager.getInstance().putClient(mac, tcpClient);
  }

  private void registerStateListener(StateListener stateListener) {
    // Duplicate registrations are ignored, so a listener is notified once per event however often
    // it is added.
    if (stateListeners.contains(stateListener)) {
      return;
    }
    stateListeners.add(stateListener);
  }

  private void registerMessageListener(MessageListener messageListener) {
    if (messageListeners.contains(messageListener)) {
      return;
    }
    messageListeners.add(messageListener);
  }

  private void unregisterStateListener(StateListener stateListener) {
    // Removing a listener that was never added does nothing.
    stateListeners.remove(stateListener);
  }

  private void unregisterMessageListener(MessageListener messageListener) {
    messageListeners.remove(messageListener);
  }

  public static boolean isCurrentDeviceOffline() {
    DeviceBean deviceBean = App.getInstance().getCurrentDevice();
    // 接口返回的设备为在线状态, 设备为离线才显示离线提示
    boolean isOnline = DeviceMessenger.isDeviceOnline(deviceBean.getMac(),
        "1".equals(deviceBean.getStatus()));
    // Both answers and reports. When neither local nor cloud state says online, it shows the
    // offline toast and returns true, so callers can simply return early.
    if (isOnline) {
      return false;
    }
    ToastUtils.show(R.string.device_offline);
    return true;
  }

  public interface StateListener {
    void onStateChanged(String mac, boolean isOnline);
  }

  public interface MessageListener {
    void onMessage(String mac, String msgType, byte[] msgBody);
  }
}
