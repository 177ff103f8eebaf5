package com.bradavan.carflysuperapp.commond.localnet;

/**
 * Local network address of one device. The IP is null until set, and the port is always 8899.
 */
public class DeviceEndpoint {

  private String mac;

  private String ip;

  private int port = 8899;

  public DeviceEndpoint(String mac) {
    this.mac = mac;
  }

  public String getMac() {
    return mac;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getIp() {
    return ip;
  }

  public int getPort() {
    return port;
  }
}
