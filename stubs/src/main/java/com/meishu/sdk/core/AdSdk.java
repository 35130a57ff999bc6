/*
 * Stand-in for the Meishu ad SDK's front (not served): the context the SDK was started with and
 * the ad configuration its server sent. Only what the SDK pieces in this app call.
 */
package com.meishu.sdk.core;

import android.content.Context;

public final class AdSdk {
    private static Context context;
    private static AdConfig config;

    private AdSdk() {
    }

    /** Starts the SDK as a host app does. */
    public static void init(Context context, AdConfig config) {
        AdSdk.context = context.getApplicationContext();
        AdSdk.config = config;
    }

    public static Context getContext() {
        return context;
    }

    public static AdConfig adConfig() {
        return config;
    }
}
