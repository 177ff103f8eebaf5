/*
 * Result fields shared by packets; parse overwrites both for certain protocol types.
 */
package com.bradavan.carflysuperapp.commond.reveiver;

public class PacketBase {
    public int protocolVariant = 0; // 包子类型
    public int resultCode = 100; // 结果码
}
