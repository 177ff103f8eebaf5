/*
 * Checks the app's local TCP links to announced devices: once DeviceStandIn starts, each device
 * must get a connected client at its own address, and a device that stops answering must lose its
 * link while the others keep theirs.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import com.bradavan.carflysuperapp.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.device.DeviceStandIn;

/**
 * Job 1, the local link: App.onCreate has started the discovery thread, as on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLinkTest {

    /** Runs the main looper (discovery subscribes on it) until the condition holds. */
    static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        Wait.until(seconds, condition);
    }

    /**
     * A device counts as linked only when TcpClientManager holds a client for its MAC that reports
     * connected.
     */
    static boolean linked(String mac) {
        TcpClient client = TcpClientManager.getInstance().getClient(mac);
        return client != null && client.isConnected();
    }

    @Test
    public void findsEachDeviceLinksItAndDropsTheLinkWhenRepliesStop() throws Exception {
        DeviceStandIn standIn = DeviceStandIn.start();
        try {
            // Up to 40 s for discovery and connection of every device.
            await(40, () -> standIn.devices.stream().allMatch(d -> linked(d.mac)));
            for (Device d : standIn.devices) {
                // Each link must go to the address the device itself uses.
                assertEquals(d.address, TcpClientManager.getInstance().getClient(d.mac).getEndpoint().getIp());
            }
            Device quiet = standIn.devices.get(0);
            // The first device stops answering; the rest keep replying.
            quiet.silent = true;
            // Nothing heard for 35 s: the app closes that link; the others answer their heartbeats.
            await(60, () -> standIn.log.contains(quiet.mac + " link closed"));
            for (Device d : standIn.devices.subList(1, standIn.devices.size())) {
                assertTrue(linked(d.mac));
                // The surviving devices must have answered heartbeats during the wait.
                assertTrue(standIn.log.contains(d.mac + " <- 10FA AC -> 18FA AC"));
                assertFalse(standIn.log.contains(d.mac + " link closed"));
            }
        } finally {
            // Stops the devices even when an assertion fails.
            standIn.stop();
        }
    }
}
