/*
 * Thin wrappers over the Android log at info, debug and error level. The debug tag can be any
 * object; it is turned into a string, so a null tag reads "null".
 */
package com.seldenix.ssp.ad.utils;

import android.util.Log;

public final class AdLog {
    private AdLog() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(Object tag, String msg) {
        Log.d(String.valueOf(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
