/*
 * Walks the network interfaces for one named wlan0 that reports a hardware address, and formats
 * that address in lower-case hex.
 */
package com.bradavan.lib.base.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the phone's Wi-Fi MAC as "aa:bb:cc:dd:ee:ff"; Android hides it from apps since 6.0, and
 * then the placeholder that Android itself reports is returned.
 */
public class MacReader {

    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = nif.getHardwareAddress();
                if ("wlan0".equals(nif.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // A colon goes before every byte except the first.
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            // Any failure while listing the interfaces falls through to the placeholder.
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
