/*
 * Runs DiscoveryServer's listener on a different port and keeps the base onAnnouncement.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.device.discovery.DiscoveryServer;

/**
 * Listens for the devices' UDP broadcasts on the local network and logs each one.
 */
public class BroadcastServer extends DiscoveryServer {

    /**
     * Hides DiscoveryServer.PORT: the value is 8092 here and stays 8091 there.
     */
    public static final int PORT = 8092;

    public BroadcastServer() {
        super(PORT);
    }
}
