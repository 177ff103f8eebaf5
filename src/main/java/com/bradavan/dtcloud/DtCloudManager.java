/*
 * Static holder that init fills and the rest of the SDK reads through getters; before init, every
 * getter returns null or false.
 */
package com.bradavan.dtcloud;

import android.content.Context;

import com.bradavan.dtcloud.device.DeviceNoticeManager;

/**
 * The SDK's configuration, which its requests read: the cloud's test and formal addresses, the
 * app's id, enterprise id and sign key, and the application context. The application sets it up
 * once, in its onCreate.
 */
public class DtCloudManager {

    private static Context context;
    private static String appId, enterpriseId, appSign, urlTest, urlFormal;
    /**
     * Set only in init; the shown code offers no other way to switch environment.
     */
    private static boolean testEnvironment;

    /**
     * Also starts the SDK's device notices, so that message callbacks can be added.
     */
    public static void init(Context context, String appId, String enterpriseId, String appSign,
            String urlTest, String urlFormal, boolean testEnvironment) {
        // Only the application context is kept, so the stored reference does not hold an activity;
        // a null context throws here.
        DtCloudManager.context = context.getApplicationContext();
        DtCloudManager.appId = appId;
        DtCloudManager.enterpriseId = enterpriseId;
        DtCloudManager.appSign = appSign;
        DtCloudManager.urlTest = urlTest;
        DtCloudManager.urlFormal = urlFormal;
        DtCloudManager.testEnvironment = testEnvironment;
        // Called after every field is set, and given the stored application context rather than
        // the caller's context.
        DeviceNoticeManager.init(DtCloudManager.context);
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    public static String getUrlTest() {
        return urlTest;
    }

    public static String getUrlFormal() {
        return urlFormal;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getmEnterpriseId() {
        return enterpriseId;
    }

    public static Context getApplicationContex() {
        return context;
    }

    public static String getAppSign() {
        return appSign;
    }
}
