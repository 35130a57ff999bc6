/*
 * Wraps android.util.Log so that output appears only when DMAdSdk.config().isShowLog() is true,
 * checking that flag on every call.
 */
package com.bririvan.sdk.log;

import android.util.Log;

import com.bririvan.sdk.adaction.AdLog;

import com.bririvan.sdk.platform.DMAdSdk;

/**
 * 打印日志
 */
public class LogUtils2 {
    /**
     * debug, info and error share one fixed tag and prefix, so the caller's text always follows a
     * constant marker.
     */
    public static void debug(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.d("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }

    public static void error(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.e("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }

    public static void info(String info) {
        if (DMAdSdk.config().isShowLog()) {
            Log.i("DM_SDK_CHANNEL","快手渠道->" + info);
        }
    }

    // The SDK's own log lines (called as util.LogUtils2 before): written like AdLog's, under the
    // SDK tag or the caller's tag.
    public static void logDebug(String msg) {
        // These three pass straight to AdLog without checking isShowLog here.
        AdLog.logDebug(msg);
    }

    public static void logInfo(String msg) {
        AdLog.logInfo(msg);
    }

    public static void logError(String msg) {
        AdLog.logError(msg);
    }

    /**
     * Uses the same flag check, but logs under the caller's tag and without the prefix.
     */
    public static void logInfoWithTag(String tag, String msg) {
        if (DMAdSdk.config().isShowLog()) {
            Log.i(tag, msg);
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (DMAdSdk.config().isShowLog()) {
            Log.e(tag, msg);
        }
    }
}
