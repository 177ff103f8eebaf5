package com.bradavan.lib.base.utils;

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
}
