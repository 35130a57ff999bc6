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
}
