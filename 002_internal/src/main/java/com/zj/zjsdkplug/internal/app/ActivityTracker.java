/*
 * Remembers the last activity passed to track, through a weak reference, along with that
 * activity's application context. getContext returns the activity while it is alive and not
 * finishing, and the application context otherwise.
 */
package com.zj.zjsdkplug.internal.app;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/** The activity the host last loaded an ad for, or the application when it is gone. */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public WeakReference<Activity> current = new WeakReference<>(null);
    public Context appContext;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Activity activity) {
        if (activity == null) return;
        current = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public Context getContext() {
        Activity activity = current.get();
        // Before any track call, the weak reference is empty and appContext is null, so this path
        // returns null.
        if (activity != null && !activity.isFinishing()) return activity;
        return appContext;
    }
}
