/*
 * Reads the app's own versionCode from the package manager.
 */
package com.bradavan.dtcloud.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {

    /**
     * The app's version code, 0 when it cannot be read.
     */
    public static int getVersion(Context context) {
        try {
            // Flags 0 requests only basic package info, which is all that versionCode needs.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
