/*
 * Receives each raw intent that NetworkMonitor gets, with the receiver's context, on the main
 * thread.
 */
package com.bradavan.dtcloud.net;

import android.content.Context;
import android.content.Intent;

public interface NetworkStateObserver {

    void onNetworkStateReceive(Context context, Intent intent);
}
