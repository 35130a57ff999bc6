// Stand-in for the Kuaishou ad SDK's entry KsAdSDK, which no registry serves. init and start
// succeed when the config has an app id, else fail (code 40001); their callbacks arrive on the
// main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.example.stubads.StubAds;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile SdkConfig config;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        answer(sdkConfig, sdkConfig.initCallback);
    }

    public static void start() {
        SdkConfig c = config;
        if (c != null) {
            answer(c, c.startCallback);
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    private static void answer(final SdkConfig c, final KsInitCallback callback) {
        if (callback == null) {
            return;
        }
        StubAds.post(() -> {
            if (TextUtils.isEmpty(c.appId)) {
                callback.onFail(40001, "app id is empty");
            } else {
                callback.onSuccess();
            }
        });
    }
}
