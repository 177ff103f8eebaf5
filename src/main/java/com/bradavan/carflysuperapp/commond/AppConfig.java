package com.bradavan.carflysuperapp.commond;

/**
 * The app's settings. The cloud's address and the keys that sign and encrypt its requests come
 * from system properties, so that a run points them at the cloud on this machine.
 */
public class AppConfig {

    public static final String baseUrl = System.getProperty("carfly.cloud.url", "http://127.0.0.1:8080/");

    public static final String productId = System.getProperty("carfly.product.id", "YOUR_PRODUCT_ID");

    public static final String aesKey = System.getProperty("carfly.aes.key", "YOUR_AES_KEY");

    public static final String netCacheDir = com.bradavan.lib.base.AppConfig.netCacheDir;

    /** Extra key of the do-not-disturb period that EditDndActivity edits. */
    public static final String dndBeanKey = "dnd_bean";
}
