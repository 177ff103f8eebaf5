/*
 * Keeps one TCP connection to a device on the local network, identified by its MAC. A timer
 * started in the constructor checks every 3 seconds and drops the connection when there is no IP
 * or no reply for 35 seconds. updateIpAndConnect opens the connection, and a successful connect
 * starts a heartbeat every 15 seconds. sendData writes one packet and blocks for a single read,
 * which it takes as the reply. Sends and IP updates are synchronized on the client.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import android.text.TextUtils;

import com.bradavan.carflysuperapp.commond.utils.PacketBuilder;
import com.bradavan.lib.base.utils.BytesUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class TcpClient {

  private Socket socket;
  private InputStream inputStream;
  private DataOutputStream outputStream;

  /**
   * The heartbeat exists only while connected, and disconnect disposes it.
   */
  private Disposable heartbeatTask;
  private Disposable statusTask;
  /**
   * Time in milliseconds of the last successful connect or reply. The status check measures
   * silence from this value.
   */
  private long lastActiveTime;

  /**
   * Set true only after the socket connects and both streams open. Every failure path calls
   * disconnect, which sets it false first.
   */
  private boolean connected = false;

  private DeviceEndpoint endpoint;

  public interface SendListener {
    void onReceive(String mac, byte[] data);

    void onSendError(int error);
  }

  public TcpClient(String mac) {
    this.endpoint = new DeviceEndpoint(mac);

    startStatusCheck();
  }

  private void log(String tag, String content) {
    System.out.println(
        tag + ";mac=" + endpoint.getMac() + ";ip=" + endpoint.getIp() + "; " + content);
  }

  private void startStatusCheck() {
    // Observable.interval emits on RxJava's computation scheduler, so the check runs off the
    // caller's thread.
    statusTask = Observable.interval(3, TimeUnit.SECONDS)
        .subscribe(new Consumer<Long>() {
          @Override public void accept(Long aLong) throws Exception {
            // Without an IP or a reply within 35 s the connection counts as dead
            long dur = System.currentTimeMillis() - lastActiveTime;
            // Example: with an IP set and the last reply 40 s ago, dur is 40000, isOnline is false
            // and a connected client is closed. With no IP, isOnline is always false.
            boolean isOnline =
                (!TextUtils.isEmpty(endpoint.getIp()) && (dur < 35 * 1000)) ? true : false;
            // Only a connected client is closed. An unconnected one is left for updateIpAndConnect
            // to connect.
            if (connected && !isOnline) {
              disconnect();
            }

            log("CFBTcpClient",
                "startStatusCheck isOnline: ----" + getEndpoint().getMac() + "------" + connected);
          }
        });
  }

  private void connect() {
    log("CFBTcpClient", "initConnect");

    if (endpoint.getIp().equals("192.168.2.66")) {
      log("CFBTcpClient", "accept ----" + getEndpoint().getMac() + "------" + connected);
    }

    String socketID = "";

    try {
      this.socket = new Socket();
      // A read blocks for at most 6 s before throwing, which sendData reports as error 402. The
      // connect call below also gives up after 6 s.
      this.socket.setSoTimeout(6000);
      socketID = socket.toString();
      // getByName resolves the IP string, and the port is the endpoint's device port.
      InetSocketAddress endpointAddress =
          new InetSocketAddress(InetAddress.getByName(endpoint.getIp()), endpoint.getPort());
      System.out.println("clientConnect socketID=" + endpoint.getIp() + "; connect start:" + socketID);
      socket.connect(endpointAddress, 6000);
      inputStream = socket.getInputStream();
      outputStream = new DataOutputStream(socket.getOutputStream());

      // Starting the activity clock at connect gives a new connection the full 35 s before the
      // status check can drop it.
      lastActiveTime = System.currentTimeMillis();
      connected = true;
      System.out.println("clientConnect socketID=" + endpoint.getIp() + "; connect ok:" + inputStream.toString());
      startHeartbeat();
    } catch (Throwable t) {
      t.printStackTrace();
      log("CFBTcpClient", "accept: ------" + t.toString());
      System.out.println("clientConnect socketID=" + endpoint.getIp() + "; connect exception:" + socketID);
      // Any failure, including a timeout or an IP that cannot be resolved, leaves the client
      // disconnected with its streams cleared, so the next IP update tries again.
      disconnect();
    }
  }

  private void startHeartbeat() {
    heartbeatTask = Observable.interval(15, TimeUnit.SECONDS)
        .subscribe(new Consumer<Long>() {
          @Override public void accept(Long aLong) throws Exception {
            log("CFBTcpClient", "sendData: Hearbeat -----" + getEndpoint().getMac() + "----" + getEndpoint().getIp());
            // The heartbeat is an ordinary request through sendData. It skips the send queue and
            // holds the client lock while it waits up to 6 s for a reply.
            sendData(getEndpoint().getMac(), "10FA", "AC", new SendListener() {
              @Override public void onReceive(String mac, byte[] data) {
                log("CFBTcpClient",
                    "onReceiveData: Hearbeat -----" + mac +"----" + BytesUtil.toHexString(data));
                lastActiveTime = System.currentTimeMillis();
              }

              // Errors are ignored here, and a silent device is caught by the 35 s status check
              // instead.
              @Override public void onSendError(int error) {
              }
            });
          }
        });
  }

  private void disconnect() {
    // Cleared first, so isConnected reports false even if a close below throws.
    connected = false;
    try {
      if (socket != null) {
        // Closing the socket closes its streams too, and the stream fields are still cleared
        // below.
        socket.close();
        socket = null;
      }

      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }

      if (outputStream != null) {
        outputStream.close();
        outputStream = null;
      }

      if (heartbeatTask != null) {
        heartbeatTask.dispose();
        heartbeatTask = null;
      }

    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public synchronized void updateIpAndConnect(String ip) {
    // The IP is stored even when already connected. The open socket keeps its old address until
    // the status check or an error disconnects it.
    this.endpoint.setIp(ip);
    if (!isConnected()) {
      connect();
    }
  }

  public synchronized void sendData(String mac, String type, String body, SendListener listener) {
    // With no socket yet, or after a disconnect, the method returns without calling the listener,
    // so the caller gets neither callback.
    if (socket == null || outputStream == null) {
      return;
    }
    // Error 401 means the socket is not connected or its input is shut down, and the client is
    // torn down before the listener is told.
    if (!socket.isConnected() || socket.isInputShutdown()) {
      disconnect();
      listener.onSendError(401);
      return;
    }
    try {
      // PacketBuilder returns the packet as a hex string, which hexToBytes turns into the bytes
      // that are written.
      String packet = PacketBuilder.buildPacket(type, body);
      log("CFBTcpClient", "sendMessage: --tcp---" + packet + "-----");
      byte[] buffer = BytesUtil.hexToBytes(packet);
      outputStream.write(buffer);
      outputStream.flush();

      byte[] data = new byte[2048];
      // One read of up to 2048 bytes is treated as the whole reply.
      int dataLen = inputStream.read(data, 0, data.length);
      byte[] response = Arrays.copyOfRange(data, 0, dataLen);

      log("CFBTcpClient", "readMessage: ----" + BytesUtil.toHexString(response));
      lastActiveTime = System.currentTimeMillis();
      System.out.println("clientConnect socketID=" + endpoint.getIp() + "; Heartbeat other data:" + inputStream.toString());
      listener.onReceive(mac, response);
    } catch (Throwable t) {
      t.printStackTrace();
      // Error 402 covers write, read and timeout failures. Unlike 401, the connection is left
      // open.
      listener.onSendError(402);
    }
  }

  public boolean isConnected() { return connected; }

  public DeviceEndpoint getEndpoint() {
    return endpoint;
  }
}
