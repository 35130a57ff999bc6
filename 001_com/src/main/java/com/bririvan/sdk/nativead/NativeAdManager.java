/*
 * Eager singleton that checks its inputs and starts a native feed load of the SDK's own DSP. Each
 * load uses a new NativeFeedShakeAd.
 */
package com.bririvan.sdk.nativead;

import android.content.Context;

import com.bririvan.sdk.banner.NativeFeedShakeAd;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;

/**
 * Loads native feed ads from the SDK's own DSP.
 */
public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or config fails at once, before any request; with a null listener nothing is
     * reported.
     */
    public void loadFeedNativeAd(Context context, DMAdConfig config, DMLoadNativeAdListener listener) {
        if (context == null || config == null) {
            if (listener != null) {
                listener.onFailed(ErrorResult.failed(), "Context或广告配置为空");
            }
            return;
        }
        new NativeFeedShakeAd(context, config).loadAd(listener);
    }
}
