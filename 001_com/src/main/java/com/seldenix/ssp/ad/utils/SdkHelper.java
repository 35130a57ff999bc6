/*
 * Shared main-thread handler and background scheduler. The scheduler has one thread, so scheduled
 * tasks run one at a time in order. That thread is a daemon, so it never keeps the process alive.
 */
package com.seldenix.ssp.ad.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The SDK's main-thread handler and its scheduler for repeated work. */
public final class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ssp-scheduler");
        t.setDaemon(true);
        return t;
    });

    public static SdkHelper getInstance() {
        return INSTANCE;
    }
}
