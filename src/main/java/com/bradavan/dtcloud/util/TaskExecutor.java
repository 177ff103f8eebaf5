/*
 * Posts each task to a handler bound to the main looper, so tasks run one by one on the UI thread
 * in the order they were posted.
 */
package com.bradavan.dtcloud.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's callbacks on the main thread, in order, after the current work: the app's
 * callbacks touch views.
 */
public class TaskExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        mainHandler.post(task);
    }
}
