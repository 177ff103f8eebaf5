/*
 * Holds one queued message: the target MAC, the type and body strings, and the listener that
 * receives the reply or error when TcpClientManager's send thread runs it.
 */
package com.bradavan.carflysuperapp.commond.localnet;

public class SendTask {

  private String mac;

  private String msgType;

  private String msgBody;

  private TcpClient.SendListener sendListener;


  public SendTask(String mac, String msgType, String msgBody,
                  TcpClient.SendListener sendListener) {
    this.mac = mac;
    this.msgType = msgType;
    this.msgBody = msgBody;
    this.sendListener = sendListener;
  }

  public String getMac() {
    return mac;
  }

  public String getMsgType() {
    return msgType;
  }

  public String getMsgBody() {
    return msgBody;
  }

  public TcpClient.SendListener getSendListener() {
    return sendListener;
  }
}
