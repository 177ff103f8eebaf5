package com.bradavan.carflysuperapp.commond.localnet;

import com.bradavan.carflysuperapp.commond.AppConfig;

/**
 * Local network address of one device. The IP is null until set, and the port is always
 * AppConfig.devicePort (8899 unless carfly.device.port is set).
 */
public class DeviceEndpoint {

  private String mac;

  private String ip;

  private int port = AppConfig.devicePort;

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
