/*
 * Builds a frame as a hex string: the EEEE marker, a length, a sequence number, the message type,
 * the hex message body, and a one-byte checksum over everything before it. A static counter shared
 * by all calls supplies the sequence number.
 */
package com.bradavan.carflysuperapp.commond.utils;

import com.bradavan.lib.base.utils.BytesUtil;

public class PacketBuilder {
    private static String headerTag = "1000";
    private static String sourceId  = "00000000";
    private static String targetId  = "00000000";

    public static int packetSequence = 0;   // 包序号，超过255后归零

    public static String buildPacket(String msgType, String message) {
        message = message != null ? message : "";

        // The counter is incremented before use, so the first frame carries 01 and the frame after
        // ff carries 00.
        packetSequence += 1;
        if (packetSequence > 255) {
            packetSequence = 0;
        }

        // 包序号的十六进制，补齐为偶数位
        String pkgSnStr = Integer.toHexString(packetSequence);
        if (pkgSnStr.length() % 2 != 0) {
            pkgSnStr = "0" + pkgSnStr;
        }

        // 长度 = 消息体字节数 + 8
        int length = message.length() / 2;
        length = length + 8;

        // 长度，四位十六进制
        String lengthStr = Integer.toHexString(length);
        if (lengthStr.length() != 4) {
            lengthStr = "0000" + lengthStr;
            lengthStr = lengthStr.substring(lengthStr.length() - 4);
        }

        // 消息类型，四位十六进制
        String servStr = msgType;
        // A type longer than four characters keeps only its last four.
        if (servStr.length() != 4) {
            servStr = "0000" + servStr;
            servStr = servStr.substring(servStr.length() - 4);
        }

        StringBuilder dataSb = new StringBuilder();
        dataSb.append("EEEE")
        // 数据包长度
                .append(lengthStr)
                // 包序号
                .append(pkgSnStr)
                // 消息类型
                .append(servStr)
                // 消息体
                .append(message);


        // 末尾追加一字节校验和
        byte byteValue = BytesUtil.hexChecksum(dataSb.toString());
        // A negative byte sign-extends, as in ffffff9c, so only the last two characters are kept.
        String s = Integer.toHexString(byteValue);

        if (s.length() < 2) {
            dataSb.append("0");
            dataSb.append(s);
        } else {
            dataSb.append(s.substring(s.length() - 2));
        }

        return dataSb.toString();
    }
}
