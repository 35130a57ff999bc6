// Stand-in for the JD union ad SDK's entry JADYunSdk, which no registry serves. Starting needs an
// app id: with one it succeeds, without one it fails (code 10000); the async form answers on the
// main thread.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;
import android.text.TextUtils;

import com.example.stubads.StubAds;

public final class JADYunSdk {

    private static volatile boolean initSuccess;

    private JADYunSdk() {
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, JADYunSdkConfig config) {
        initSuccess = !TextUtils.isEmpty(config.appId);
    }

    public static void asyncInit(Context context, final JADYunSdkConfig config, final JADInitCallback callback) {
        StubAds.post(() -> {
            init(context, config);
            if (initSuccess) {
                callback.onInitSuccess();
            } else {
                callback.onInitFailure(10000, "app id is empty");
            }
        });
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
