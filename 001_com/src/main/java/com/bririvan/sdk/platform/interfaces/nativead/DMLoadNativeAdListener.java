package com.bririvan.sdk.platform.interfaces.nativead;

/**
 * Result of a native feed load.
 */
public interface DMLoadNativeAdListener {
    void onSuccess(DMNativeAd ad);

    void onFailed(int code, String msg);
}
