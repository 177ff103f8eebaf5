/*
 * Converts between bytes, hex text and integers, in both byte orders.
 */
package com.bradavan.lib.base.utils;

public class BytesUtil {

    /**
     * Upper-case hex, two characters a byte.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking avoids sign extension, so {0x0A, -1} becomes "0AFF".
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd trailing hex digit is ignored, and non-hex characters throw a
        // NumberFormatException. Letters in either case are accepted.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The sum of the bytes, kept to its low byte.
     */
    public static byte hexChecksum(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b & 0xFF;
        }
        // For "FF02", 255 + 2 = 257, whose low byte is 0x01.
        return (byte) sum;
    }

    /**
     * Bit 1 is the lowest (0x01), bit 8 the highest (0x80).
     */
    public static boolean isBitSet(int value, int bit) {
        // For the value 0x05, bit 3 is set and bit 2 is not.
        return ((value >> (bit - 1)) & 1) == 1;
    }

    /**
     * Four bytes, big-endian.
     */
    public static int toInt(byte[] bytes) {
        // Only the first four bytes are read, and a shorter array throws. {0, 0, 1, 2} gives 258.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * Two bytes, low byte first.
     */
    public static short bytesToShort(byte[] bytes) {
        // {0x34, 0x12} gives 0x1234.
        return (short) ((bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8);
    }

    /**
     * Four bytes, low byte first.
     */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
