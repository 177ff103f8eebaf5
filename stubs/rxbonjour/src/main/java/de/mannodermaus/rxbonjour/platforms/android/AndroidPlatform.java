/*
 * Stand-in for RxBonjour 2 (de.mannodermaus.rxbonjour), which no registry serves: the members this
 * app calls, handing on to JmDNS.
 */
package de.mannodermaus.rxbonjour.platforms.android;

import android.content.Context;

import java.net.InetAddress;

/**
 * The network that discovery runs on. The library takes the phone's Wi-Fi address; on this machine
 * the devices are on the loopback interface, so mDNS is bound to the loopback address.
 */
public class AndroidPlatform {

    /**
     * The context is ignored and no multicast lock is taken, unlike the library's Android
     * platform.
     */
    public static AndroidPlatform create(Context context) {
        return new AndroidPlatform();
    }

    public InetAddress getAddress() {
        return InetAddress.getLoopbackAddress();
    }
}
