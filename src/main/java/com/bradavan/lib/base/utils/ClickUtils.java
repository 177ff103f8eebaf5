/*
 * One timestamp is shared by the whole app and updated on every call, so each call both tests for
 * a fast click and records a new one.
 */
package com.bradavan.lib.base.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL = 1000;

    private static long lastClickTime;

    /**
     * True when the previous click was less than a second ago.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
