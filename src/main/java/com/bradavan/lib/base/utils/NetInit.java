/*
 * Must be initialised before NetworkUtils is used, since NetworkUtils reads this context directly.
 */
package com.bradavan.lib.base.utils;

import android.content.Context;

/**
 * Keeps the application context for the network helpers.
 */
public class NetInit {

    static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
