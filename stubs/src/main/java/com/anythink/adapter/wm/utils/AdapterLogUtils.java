// Stand-in for the log helper of TopOn's Wangmai adapter, which no registry serves: writes to the
// Android log.
package com.anythink.adapter.wm.utils;

import android.util.Log;

public final class AdapterLogUtils {

    private AdapterLogUtils() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
