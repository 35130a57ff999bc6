// Stand-in for the WindMill (ToBid) SDK's entry WindMillAd, which no registry serves. Starting
// succeeds with an app id and fails without one (code 600000); the answer arrives on the main
// thread. The privacy switches change nothing here.
package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.example.stubads.StubAds;

public final class WindMillAd {

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    private static final WindMillAd INSTANCE = new WindMillAd();

    private WindMillAd() {
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean enable) {
    }

    public void startWithAppId(Context context, final String appId, final WindMillAdInitListener listener) {
        StubAds.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onInitFailed(600000, "app id is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
