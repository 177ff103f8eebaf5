/*
 * Holds the app's constants, each read once when the class loads, with the default shown used
 * whenever the property is missing.
 */
package com.bradavan.carflysuperapp.commond;

/**
 * The app's settings. The cloud's address, the keys that sign and encrypt its requests and the
 * devices' port and set-up address come from system properties, so that a run points them at the
 * stand-ins on this machine.
 */
public class AppConfig {

    /**
     * App.onCreate passes this one address for both of the cloud SDK's URL arguments.
     */
    public static final String baseUrl = System.getProperty("carfly.cloud.url", "http://127.0.0.1:8080/");

    public static final String productId = System.getProperty("carfly.product.id", "YOUR_PRODUCT_ID");

    /** The enterprise id that the cloud SDK's requests carry. */
    public static final String enterpriseId = System.getProperty("carfly.enterprise.id", "YOUR_ENTERPRISE_ID");

    /**
     * The base library and the cloud SDK are both given this same key in App.onCreate.
     */
    public static final String aesKey = System.getProperty("carfly.aes.key", "YOUR_AES_KEY");

    /** The TCP port of every device on the local network. */
    public static final int devicePort = Integer.getInteger("carfly.device.port", 8899);

    /** The set-up API of a device in access-point mode (on a real device http://192.168.10.1). */
    public static final String deviceUrl = System.getProperty("carfly.device.url", "http://127.0.0.10:8898");

    /** The intent extra that carries a TimerBean to the timer editor. */
    public static final String timerBeanKey = "timer_bean";

    /**
     * Mirrors the base library's value, so both packages name the same cache directory.
     */
    public static final String netCacheDir = com.bradavan.lib.base.AppConfig.netCacheDir;

    /** Extra key of the do-not-disturb period that EditDndActivity edits. */
    public static final String dndBeanKey = "dnd_bean";
}
