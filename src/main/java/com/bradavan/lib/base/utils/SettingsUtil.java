/*
 * Holds an empty save hook and a shortcut to the system location settings, which it starts from
 * the context LibInitializer holds.
 */
package com.bradavan.lib.base.utils;

import android.content.Intent;
import android.provider.Settings;

import com.bradavan.lib.base.LibInitializer;

/**
 * The app's settings.
 */
public class SettingsUtil {

    /**
     * Called after the weather is stored. The weather stays in App's memory for the run and the
     * lib holds no other settings, so there is nothing to write.
     */
    public static void save() {
    }

    /**
     * Opens the system's location settings in a task of their own.
     */
    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The flag lets the launch work from a context that is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibInitializer.getContext().startActivity(intent);
    }
}
