/*
 * Writes channel log lines at debug, info and error level under one tag with a GDT prefix, each
 * only when the SDK config has logging enabled.
 */
package com.bririvan.sdk.logging;

import android.util.Log;

import com.bririvan.sdk.platform.DMAdSdk;

public class GdtLog {

    public static void debug(String log) {
        if (DMAdSdk.config().isShowLog()) {
            Log.d("DM_SDK_CHANNEL", "GDT渠道->" + log);
        }
    }

    public static void info(String log) {
        if (DMAdSdk.config().isShowLog()) {
            Log.i("DM_SDK_CHANNEL", "GDT渠道->" + log);
        }
    }

    public static void error(String log) {
        if (DMAdSdk.config().isShowLog()) {
            Log.e("DM_SDK_CHANNEL", "GDT渠道->" + log);
        }
    }

}
