/*
 * Process-wide registry of TCP clients keyed by device MAC, with one send queue. enqueueSend adds
 * a task to a queue that holds at most 30. A single background thread takes the tasks in order and
 * runs each on its client's sendData, so local sends are serialized. Tasks for an unknown or
 * disconnected client are dropped without calling their listener.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class TcpClientManager {

  private static volatile TcpClientManager instance = null;

  private ConcurrentHashMap<String, TcpClient> clients = null;

  private ArrayBlockingQueue<SendTask> sendQueue = null;

  private SendThread sendThread;

  public static TcpClientManager getInstance() {
    if (instance == null) {
      synchronized (TcpClientManager.class) {
        if (instance == null) {
          instance = new TcpClientManager();
        }
      }
    }
    return instance;
  }

  private TcpClientManager() {
    this.clients = new ConcurrentHashMap<String, TcpClient>();
    this.sendQueue = new ArrayBlockingQueue<SendTask>(30);
    this.sendThread = new SendThread();
    this.sendThread.start();
  }

  public TcpClient getClient(String mac) {
    TcpClient client = null;
    // An empty or null MAC returns null without touching the map, since ConcurrentHashMap rejects
    // null keys.
    if (TextUtils.isEmpty(mac)) {
      return client;
    }

    try {
      client = clients.get(mac);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return client;
  }

  public void putClient(String did, TcpClient client) {
    this.clients.put(did, client);
  }

  public void enqueueSend(String mac, String msgType, String msgBody, TcpClient.SendListener listener) {
    // When 30 tasks are already waiting, add throws IllegalStateException to the caller instead of
    // blocking.
    this.sendQueue.add(new SendTask(mac, msgType, msgBody, listener));
  }

  private class SendThread extends Thread {
    public SendThread() {
      setName("TcpSendThread");
    }

    @Override
    public void run() {
      // take blocks while the queue is empty, and catching Throwable keeps the loop alive after a
      // failing task.
      while (true) {
        TcpClient tcpClient = null;
        try {
          SendTask task = sendQueue.take();
          tcpClient = getClient(task.getMac());
          if (tcpClient != null) {
            if (tcpClient.isConnected()) {
              tcpClient.sendData(task.getMac(),task.getMsgType(), task.getMsgBody(), task.getSendListener());
            }
          }
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    }
  }
}
