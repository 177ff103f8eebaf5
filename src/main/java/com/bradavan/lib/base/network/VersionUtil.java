/*
 * Reads the app's versionName from the package manager, using the context LibInitializer holds.
 */
package com.bradavan.lib.base.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradavan.lib.base.LibInitializer;

public class VersionUtil {

    public static String getVersionName() {
        Context context = LibInitializer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version.
            return "";
        }
    }
}
