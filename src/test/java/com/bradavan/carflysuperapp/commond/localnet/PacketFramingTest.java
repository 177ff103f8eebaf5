/*
 * Checks PacketBuilder's frame layout with fixed sequence numbers, then feeds three replies from a
 * local ServerSocket through a TcpClient and DeviceMessenger, one request at a time, and compares
 * what the listener and the cloud callback report.
 */
package com.bradavan.carflysuperapp.commond.localnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bradavan.carflysuperapp.commond.AppConfig;
import com.bradavan.carflysuperapp.commond.data.DeviceCache;
import com.bradavan.carflysuperapp.commond.utils.PacketBuilder;
import com.bradavan.carflysuperapp.device.model.bean.DeviceBean;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.lib.base.utils.BytesUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frames PacketBuilder writes, and how a reply read by TcpClient is taken apart.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketFramingTest {

    @Test
    public void framesRequestsAndTakesRepliesApart() throws Exception {
        // EE EE, length (body + 8), sequence, 4-digit type, body, low byte of the sum (two digits)
        PacketBuilder.packetSequence = 0;
        // packetSequence is static and set just above; the counter advances before use, so after 0
        // this frame carries 01 and the next 02, and the one-byte body gives length 0009.
        assertEquals("EEEE00090110FAAC9c", PacketBuilder.buildPacket("10FA", "AC"));
        // A short type is left-padded to four digits, "1" becoming "0001".
        assertEquals("EEEE0009020001" + "1E06", PacketBuilder.buildPacket("1", "1E"));
        PacketBuilder.packetSequence = 255;
        // From 255 the sequence wraps to 00; the five-digit type keeps its last four digits, and a
        // null body gives length 0008.
        assertEquals("EEEE00080010FCf0", PacketBuilder.buildPacket("A10FC", null));

        // Replies: type = bytes 5-6, body = bytes 7 up to the last one; bit 1 of a status body's
        // first byte is the switch. A reply under 9 bytes goes again through the cloud.
        String mac = "A09DC1ABCDEF";
        // Cached as a type-2603 device so findDevice can report the switch after each reply.
        DeviceCache.replaceAll(Collections.singletonList(
                new Gson().fromJson("{\"mac\":\"" + mac + "\",\"type\":2603}", DeviceBean.class)));
        String[] replies = {"EEEE000A01181101107F", "EEEE0009021811027F", "EEEE000803181100"};
        ServerSocket peer = new ServerSocket();
        // Bound to the port TcpClient connects to, on a loopback address of its own.
        peer.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), AppConfig.devicePort));
        new Thread(() -> {
            try (Socket s = peer.accept()) {
                InputStream in = s.getInputStream();
                for (String reply : replies) {
                    // Reads one request before each reply, so each send gets exactly the next
                    // reply.
                    in.read(new byte[2048]);
                    s.getOutputStream().write(BytesUtil.hexToBytes(reply));
                }
            } catch (Exception ignored) {
            }
        }).start();
        TcpClient client = new TcpClient(mac);
        TcpClientManager.getInstance().putClient(mac, client);
        // Opens the link to the peer directly, without discovery.
        client.updateIpAndConnect("127.0.0.2");

        List<String> got = new CopyOnWriteArrayList<>(); // replies and the cloud's answer on the main thread
        DeviceMessenger.MessageListener listener = (m, type, body) ->
                got.add(type + " " + BytesUtil.toHexString(body) + " " + DeviceCache.findDevice(mac, 0).getSwitchX());
        DeviceMessenger.addMessageListener(listener);
        DTIOperateCallback cloud = new DTIOperateCallback() {
            @Override public void onSuccess(Object data, int code) {
            }

            @Override public void onFail(Object data, int code, String msg) {
                got.add("cloud: " + msg);
            }
        };
        for (int i = 1; i <= replies.length; i++) {
            DeviceMessenger.sendMessage(mac, "10FC", "11", cloud);
            int expected = i;
            // Waits for each result before sending again, keeping requests and replies in step.
            LocalLinkTest.await(10, () -> got.size() == expected);
        }
        // DeviceMessenger's listeners are added through static calls, so this one is removed once
        // the results are in.
        DeviceMessenger.removeMessageListener(listener);
        peer.close();
        // The third reply is under 9 bytes, so the request goes again through the cloud, which
        // reports the device offline.
        assertArrayEquals(new String[] {"1811 0110 1", "1811 02 0", "cloud: The device is offline"}, got.toArray());
    }
}
