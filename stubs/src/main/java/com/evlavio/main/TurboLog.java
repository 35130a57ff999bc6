// Stand-in for the MK ("Turbo") ad SDK's TurboLog, which no registry serves: writes to the
// Android log, under the caller's tag or "TurboLog".
package com.evlavio.main;

import android.util.Log;

public final class TurboLog {

    private static final String TAG = "TurboLog";

    private TurboLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
