/*
 * Runs UDP traffic on two threads that share the owner's socket. The send thread sends one fixed
 * payload to port 8090 and pauses two seconds after each send. The receive thread parses each
 * datagram into a packet and a device report for the listener. Both threads reach socket, address,
 * buffer, tag and listener through their owner field, so those must be set before either thread
 * starts.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

import android.util.Log;

import com.bradavan.lib.base.utils.BytesUtil;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * UDP连接，负责收发数据包
 */

public class UdpConnection
{
	private ReceiveThread receiveThread;
	private SendThread    sendThread;
	private String		  tag;

	/**
	 * Sets the stop flags before closing the socket, so a receive blocked on the socket wakes with
	 * an exception, then sees its flag and leaves the loop.
	 */
	public void close()
	{
		if(receiveThread != null) {
			receiveThread.stopRunning();
		}
		if(sendThread != null) {
			sendThread.stopRunning();
		}
		if(socket != null) {
			socket.close();
		}

		receiveThread = null;
		sendThread = null;
		socket = null;
	}

	private DeviceInfoListener listener;

	/**
	 * 单独的一个线程用于接受数据
	 */
	class ReceiveThread extends Thread {
		UdpConnection owner;

		private boolean stopped;
		public void stopRunning() {
			stopped = true;
		}

		public void run() {
			DatagramPacket packet = null;

			while(!stopped)	{
				try {
					packet = new DatagramPacket(new byte[1024], 1024);
					// Blocks until a datagram arrives; a datagram longer than 1024 bytes is cut to
					// the buffer size.
					owner.socket.receive(packet);

					if(!stopped)
					{
						LogTrace trace = new LogTrace(owner.tag);

						byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
						UdpReceivePacket udpPacket = new UdpReceivePacket(data, trace);
						udpPacket.parse();

						DeviceInfo device = udpPacket.parseDeviceInfo(udpPacket.body);
						if(device != null && owner.listener != null){
							owner.listener.onDeviceInfo(device);
						}
						trace.flush();
					}
				} catch(Throwable tr) {
					if(packet != null && packet.getData() != null){
						byte[] data = packet.getData();
						Log.d(owner.tag, "DeviceConnect Packet Reciver data is " + BytesUtil.toHexString(data) + ", Error : " + tr.toString());
					}else{
						Log.d(owner.tag, "DeviceConnect Packet Reciver data is null, Error : " + tr.toString());
					}
				}
			}
		}
	}

	/**
	 * 用于发送包
	 */
	class SendThread extends Thread {
		UdpConnection owner;

		private boolean stopped;
		public void stopRunning() {
			stopped = true;
		}

		public void run() {
			// toByteArray copies the buffer once, so writes made after the thread starts are not
			// sent.
			byte[] data = owner.buffer.toByteArray();

			while(!stopped)	{
				try {
					DatagramPacket packet = new DatagramPacket(data, data.length, owner.address, 8090);
					owner.socket.send(packet);

					Log.d(owner.tag, "Send Packet OK, data length is " + data.length + "   " + owner.address.getHostAddress());

					Thread.sleep(2000);
				}catch(Exception error) {
					Log.d(owner.tag, "Send Packet Error ");
				}
			}
		}
	}

    // the udp socket
    private DatagramSocket socket;

    // the address for the udp packet
    private InetAddress address;
    
	private ByteArrayOutputStream buffer;
}
