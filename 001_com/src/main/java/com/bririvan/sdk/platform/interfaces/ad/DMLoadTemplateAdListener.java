package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Result of a banner, feed or interstitial load.
 */
public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd ad);

    void onFailed(int code, String msg);
}
