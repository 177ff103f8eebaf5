/*
 * Strips colons from a MAC address and upper-cases the result.
 */
package com.bradavan.lib.base.network;

public class MacFormatter {
    /**
     * 去掉Mac地址中的:号
     *
     * @param mac Mac地址
     */
    public static String formatMac(String mac){
        // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", while a value without colons, including
        // null, comes back unchanged and keeps its case.
        if(mac != null && mac.contains(":")){
            return mac.replace(":","").toUpperCase();
        }else{
            return mac;
        }
    }
}
