package com.bririvan.sdk.timer;

import com.bririvan.sdk.core.AppLifecycle;

/**
 * Time the app spent in the background, handed to a callback when it comes back.
 */
public class BackgroundTimer {
    public interface StopTimeCallback extends AppLifecycle.LifecycleCallback {
        void onBackgroundTime(long time);
    }
}
