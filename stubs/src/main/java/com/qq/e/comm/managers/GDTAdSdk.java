// Stand-in for the GDT (Tencent) ad SDK's entry point, which no registry serves: init keeps the
// app id; ads load only after it.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** The stand-in's ads bid the last three digits of their position id, in fen (0: no ad). */
    public static int priceOf(String posId) {
        String digits = posId == null ? "" : posId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
    }
}
