/*
 * Shows short toasts through a context that init stores in a static field; init must run before
 * the first show, and both show methods end on the main thread.
 */
package com.bradavan.lib.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(int resId) {
        // The string is resolved here, on the caller's thread, before any handoff.
        show(context.getString(resId));
    }

    /**
     * Callable from any thread: off the main thread the toast is handed to it.
     */
    public static void show(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs again on the main looper, where the check passes and the toast is made.
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
