/*
 * Reads the app's versionCode from the PackageManager, using the context LibInitializer holds.
 */
package com.bradavan.lib.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradavan.lib.base.LibInitializer;

public class VersionCode {

    public static int get() {
        Context context = LibInitializer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package gives 0 rather than an exception.
            return 0;
        }
    }
}
