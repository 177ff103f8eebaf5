/*
 * init hooks lifecycle callbacks that add each activity when it is created and drop it when it is
 * destroyed. This keeps a list in creation order whose last entry is the newest live activity.
 * startActivity launches from that last entry, and the finish helpers walk the list by exact
 * class. init must run before any other call, because application is null until then.
 */
package com.bradavan.lib.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and finishes screens without a Context: the stack of open activities is tracked through
 * the callbacks that init registers on the application.
 */
public class ActivityNavigator {

    private static final List<Activity> activities = new ArrayList<>();

    private static Application application;

    public static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended at the end, so the list order is creation order.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    public static void startActivity(Class<? extends Activity> cls) {
        startActivity(null, cls);
    }

    /**
     * Starts from the top activity, or from the application as a new task when none is open.
     */
    public static void startActivity(Bundle extras, Class<? extends Activity> cls) {
        // The application is used only when no activity is alive.
        Context context = activities.isEmpty() ? application : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void finishActivity(Class<? extends Activity> cls) {
        // Iterates over a copy so that removals from the live list cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Only an exact class match counts, so subclasses are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static void back(Activity activity) {
        activity.onBackPressed();
    }

    /**
     * Finishes every activity above the newest one of the class; that one is finished too when
     * includeSelf is true.
     */
    public static void returnToActivity(Class<? extends Activity> cls, boolean includeSelf) {
        // finish does not remove an entry at once, since removal waits for onActivityDestroyed, so
        // the indices stay valid. With A, B, C, D open, returnToActivity(B, false) finishes D and
        // C, and with true it finishes B as well. If no activity has the class, every one is
        // finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                if (includeSelf) {
                    activity.finish();
                }
                return;
            }
            activity.finish();
        }
    }
}
