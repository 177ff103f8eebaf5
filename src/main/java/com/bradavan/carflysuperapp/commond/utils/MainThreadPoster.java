/*
 * Queues work on the main looper, so it runs later on the main thread, even when posted from that
 * thread.
 */
package com.bradavan.carflysuperapp.commond.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 将任务投递到主线程执行
 */

public class MainThreadPoster {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable work) {
        mainHandler.post(work);
    }

}
