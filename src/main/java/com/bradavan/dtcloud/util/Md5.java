/*
 * Gives the SDK one local name for hashing and delegates to the base library's Md5Util.
 */
package com.bradavan.dtcloud.util;

import com.bradavan.lib.base.network.Md5Util;

public class Md5 {

    /**
     * Lower-case hex of the MD5 of the UTF-8 text.
     */
    public static String hash(String text) {
        return Md5Util.hash(text);
    }
}
