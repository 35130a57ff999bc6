/*
 * Runs callbacks on the main thread. On the main thread a callback runs at once, before the call
 * returns. From any other thread it is posted to the main queue and runs later.
 */
package com.meishu.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs the SDK's callbacks on the main thread. */
public final class SdkHandler {
    private static final SdkHandler INSTANCE = new SdkHandler();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SdkHandler getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        INSTANCE.runOnUiThread(r);
    }
}
