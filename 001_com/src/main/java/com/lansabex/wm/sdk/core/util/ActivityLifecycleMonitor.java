/*
 * Registers itself once with the app's activity callbacks and fans the create, resume and pause
 * calls out to each registered interstitial ad. BaseAd attaches it when an ad is constructed. Ads
 * join with register and leave with unregister. The started, stopped, save-state and destroyed
 * callbacks do nothing.
 */
package com.lansabex.wm.sdk.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lansabex.wm.sdk.core.api.IInterstitialAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered ads of the activities that open, resume and pause (an ad's own window). */
public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();
    /**
     * A copy-on-write list lets an ad unregister inside a callback while the loop is running. The
     * loop keeps iterating over the snapshot it started with and throws nothing.
     */
    private final List<IInterstitialAd> ads = new CopyOnWriteArrayList<>();
    private Application application;

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    /** Hears the activities of the app that [activity] belongs to. */
    public synchronized void attach(Activity activity) {
        // Only the first activity seen sets the application and registers the callbacks, so later
        // attaches are no-ops. Synchronizing keeps two concurrent first calls from registering
        // twice.
        if (application == null) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void register(IInterstitialAd ad) {
        // Skipping duplicates matters because an ad listed twice would hear every activity
        // callback twice.
        if (!ads.contains(ad)) {
            ads.add(ad);
        }
    }

    public void unregister(IInterstitialAd ad) {
        ads.remove(ad);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for (IInterstitialAd ad : ads) {
            ad.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IInterstitialAd ad : ads) {
            ad.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IInterstitialAd ad : ads) {
            ad.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
