package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Result of a splash load.
 */
public interface DMSplashAdListener {
    void onSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String msg);
}
