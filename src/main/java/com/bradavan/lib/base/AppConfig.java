/*
 * Holds the product id, the AES key and the cache paths in static fields shared by the library,
 * with setConfig overwriting the product id and both key fields together.
 */
package com.bradavan.lib.base;

import java.io.File;

public class AppConfig {
    // App产品id
    public static String productId = "YOUR_PRODUCT_ID";

    public static String aesKey = "YOUR_AES_KEY";
    public static String savedAesKey = "YOUR_AES_KEY";

    /**
     * This is evaluated when the class is first loaded, so LibInitializer.init must already have
     * stored the application, or getContext returns null and loading fails.
     */
    public static final String cacheDir = LibInitializer.getContext().getCacheDir().getAbsolutePath()
            + File.separator + "data";

    public static final String netCacheDir = cacheDir + File.separator + "NetCache";

    public static void setConfig(String productId, String aes_key) {
        AppConfig.productId = productId;
        savedAesKey = aes_key;
        AppConfig.aesKey = aes_key;
    }

}
