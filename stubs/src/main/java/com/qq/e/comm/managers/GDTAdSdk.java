// Stand-in for the GDT (Tencent) ad SDK's entry point, which no registry serves: init keeps the
// app id; ads load only after it.
package com.qq.e.comm.managers;

import android.content.Context;

import com.example.stubads.StubAds;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** The price in fen of the ad offered on the position (see StubAds; 0: no ad). */
    public static int priceOf(String posId) {
        Double price = StubAds.price(posId);
        return price == null ? 0 : (int) Math.round(price);
    }
}
