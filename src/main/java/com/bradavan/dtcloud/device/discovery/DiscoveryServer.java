/*
 * start binds a UDP socket and starts a daemon thread that decodes each datagram as UTF-8 and
 * passes it to onAnnouncement, which subclasses override. stop closes the socket, which ends that
 * thread.
 */
package com.bradavan.dtcloud.device.discovery;

import com.bradavan.dtcloud.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Listens for the devices' UDP announcements on the local network (its loopback address on this
 * machine) and logs each one.
 */
public class DiscoveryServer {

    public static final int PORT = 8091;

    private final int port;
    private DatagramSocket socket;

    public DiscoveryServer() {
        this(PORT);
    }

    protected DiscoveryServer(int port) {
        this.port = port;
    }

    /**
     * Several servers may share the port (one per app instance on the machine).
     */
    public void start() {
        try {
            // Created unbound so address reuse can be switched on before bind, which is required
            // for it to take effect.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            LogUtil.log(getClass().getSimpleName(), "cannot listen on " + port + ": " + e);
            return;
        }
        // Final copy for the inner class; the loop keeps using this socket even if the field is
        // reassigned later.
        final DatagramSocket listening = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer serves every packet because the text is copied out before the next
                // receive; datagrams over 1024 bytes are cut to that length.
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        listening.receive(packet);
                        onAnnouncement(new String(packet.getData(), 0, packet.getLength(), Charset.forName("UTF-8")));
                    }
                } catch (IOException e) {
                    // receive throws once stop closes the socket, which is the normal way out of
                    // the loop.
                    LogUtil.log(getClass().getSimpleName(), "stopped");
                }
            }
        }, getClass().getSimpleName());
        // As a daemon, the listener never keeps the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    protected void onAnnouncement(String text) {
        LogUtil.log(getClass().getSimpleName(), "heard: " + text);
    }
}
