/*
 * Writes SDK messages to the Android log at debug or error level, under one fixed tag.
 */
package com.lansabex.wm.sdk.core.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "LXSdk";

    private LogUtil() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
