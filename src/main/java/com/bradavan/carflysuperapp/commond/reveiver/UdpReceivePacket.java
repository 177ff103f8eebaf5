/*
 * Decodes one received datagram. parse reads a 13-byte header and the body it describes, then
 * derives a variant and a result code. parseDeviceInfo then turns a key-value body into a
 * DeviceInfo. parse must run first, because it fills body and advances the one stream that every
 * read shares. Header fields and a rendering of the body are appended to the given LogTrace.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

import com.bradavan.lib.base.utils.BytesUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class UdpReceivePacket extends PacketBase {

	// 协议类型
	public int protocolType;
	public int totalLength;
	public String checksum;
	public byte[] body;   // 根据协议类型的不同， 这个值需要不同的解释
	public int version = 1;
	public int extend = 0;
	/**
	 * This private flag is only ever false, so header ints and the protocol type go through the
	 * BytesUtil conversions, not DataInputStream's readers.
	 */
	private boolean compactHeader = false;

	private LogTrace logTrace;
	private DataInputStream input;

	private String tag = "UdpReceivePacket";

	public UdpReceivePacket(byte[] data, LogTrace trace) {
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		input = new DataInputStream(stream);
		logTrace = trace;
	}

	/**
	 * 读取协议类型
	 */
	private int readProtocolType(DataInputStream input) throws IOException {
		int value = 0; // signed or unsigned in this case doesn't matter
		if (compactHeader) {
			value = input.readUnsignedShort();
		} else {
			value = readShortValue(input);
		}
		return value;
	}

	private byte[] readBytes(DataInputStream input, int length)
			throws IOException {
		byte[] bytes = new byte[length];
		input.read(bytes, 0, length);
		return bytes;
	}

	private short readShortValue(DataInputStream input) throws IOException {
		byte[] bytes = new byte[2];
		input.read(bytes);
		return BytesUtil.bytesToShort(bytes);
	}

	/**
	 * 读取四字节整型值
	 */
	private int readIntValue(DataInputStream input) throws IOException {
		int value = 0;
		if (compactHeader) {
			value = input.readInt();
		} else {
			value = readIntBytes(input);
		}
		return value;
	}

	private int readIntBytes(DataInputStream input) throws IOException {
		byte[] bytes = new byte[4];
		input.read(bytes);
		return BytesUtil.bytesToInt(bytes);
	}

	/**
	 * 读取版本号
	 */
	private int readVersion(DataInputStream input) throws IOException {
		// Reads one byte as a value from 0 to 255.
		return input.readUnsignedByte();
	}

	/**
	 * Reads the body as UTF-8 pairs joined by & and split by $. For example, mac$AB&k2$3 yields
	 * mac AB and state 3. Keys are trimmed and compared without case, unknown keys are skipped,
	 * and a later duplicate overwrites an earlier one.
	 */
	public DeviceInfo parseDeviceInfo(byte[] data) throws IOException {
		StringBuffer tracinfo = new StringBuffer();
		String content = new String(data, "utf-8");
		String[] paramList = content.split("&");

		DeviceInfo device = new DeviceInfo();
		for (String param : paramList) {
			// "$" is a regex metacharacter, so it has to be escaped for split(); the limit -1 keeps
			// an empty value, as in "mac$".
			String[] keyValue = param.split("\\$", -1);

			if (keyValue[0].trim().equalsIgnoreCase("ip")) {
				tracinfo.append("--ip=" + keyValue[1]);
				device.setModuleIp(keyValue[1]);

			} else if (keyValue[0].trim().equalsIgnoreCase("mac")) {
				device.setMac(keyValue[1]);
				tracinfo.append("--mac=" + keyValue[1]);

			} else if (keyValue[0].trim().equalsIgnoreCase("k2")) {
				try {
					// A value that is not an integer is printed as a stack trace and skipped,
					// leaving the state unchanged.
					device.setState(Integer.valueOf(keyValue[1]));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				tracinfo.append("--state=" + keyValue[1]);

			} else if (keyValue[0].trim().equalsIgnoreCase("type")) {
				// Only "type" handles a pair with no "$", and it then stores the literal string
				// "null".
				if(keyValue.length > 1){
					device.setType(keyValue[1]);
					tracinfo.append("--type=" + keyValue[1]);
				}else{
					device.setType("null");
					tracinfo.append("--type=null");
				}
			} else if (keyValue[0].trim().equalsIgnoreCase("k6")) {
				device.setCmdUser(keyValue[1]);
				tracinfo.append("--cmdUser=" + keyValue[1]);
			} else if (keyValue[0].trim().equalsIgnoreCase("k10")) {
				try {
					device.setFirmwareResult(Integer.valueOf(keyValue[1]));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				tracinfo.append("--firmwareResult=" + keyValue[1]);
			}
		}

		return device;
	}
	
	/**
	 * 解析包头与包体
	 */
	public void parse() throws IOException {
		StringBuffer tracinfo = new StringBuffer();

		// Header order is fixed: 2-byte type, 1-byte version, 4-byte total length, 2-byte checksum
		// and 4-byte extend. Reordering these reads would misalign every later field.
		protocolType = readProtocolType(input);
		tracinfo.append("--protocolType=" + protocolType);

		// Only types 9 and 14 set a variant; other types keep the inherited 0.
		if (protocolType == 9) {
			protocolVariant = 1;
		} else if (protocolType == 14) {
			protocolVariant = 2;
		}

		version = readVersion(input);
		tracinfo.append("--version=" + version);

		totalLength = readIntValue(input);
		tracinfo.append("--totalLength=" + totalLength);

		byte[] checksumBytes = readBytes(input, 2);
		checksum = BytesUtil.toHexString(checksumBytes);
		tracinfo.append("--checksum=" + checksum);

		extend = readIntValue(input);
		tracinfo.append("--extend=" + extend);

		// 包头长度为13字节
		int bodyLen = totalLength - 13;
		tracinfo.append("--bodyLength=" + bodyLen);
		// totalLength includes the header, so 20 means a 7-byte body. A negative length, or one
		// larger than the bytes left, is rejected before the array is allocated.
		if (bodyLen < 0 || bodyLen > input.available()) {
			throw new IOException("Invalid body length: " + bodyLen);
		}

		// read the body
		body = readBytes(input, bodyLen);

		String bodyStr;
		// Type 14 bodies are logged as hex; others are logged as text in the platform charset.
		if (protocolType == 0x000E) {
			bodyStr = BytesUtil.toHexString(body);
		} else {
			bodyStr = new String(body);
		}
		tracinfo.append("--bodyStr=" + bodyStr);

		logTrace.append(tracinfo.toString());

		if (protocolVariant == 2) // 子类型2时根据包体前两个字节设置结果码
		{
			// Two leading 0x54 bytes give 102 and any other start gives 101; other variants keep
			// 100.
			if (body[0] == 0x54 && body[1] == 0x54)
			{
				resultCode = 102;
			} else {
				resultCode = 101;
			}
		}
	}
}
