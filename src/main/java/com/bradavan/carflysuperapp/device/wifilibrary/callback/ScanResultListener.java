/*
 * Callback that receives one batch of Android Wi-Fi scan results as a list.
 */
package com.bradavan.carflysuperapp.device.wifilibrary.callback;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultListener {
    void onScanResults(List<ScanResult> resultList);
}
