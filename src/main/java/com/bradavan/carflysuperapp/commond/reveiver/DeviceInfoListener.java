/*
 * Callback through which the UDP receive loop hands over each parsed device report.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

public interface DeviceInfoListener {
	void onDeviceInfo(DeviceInfo info);
}
