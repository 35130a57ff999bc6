package com.anythink.network.jingdong;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Outcome of a JADATNativeExpressAd load: the rendered ad, or the SDK's code and message.
 */
public interface JADATNativeExpressLoadListener {

    void onAdLoaded(CustomNativeAd... customNativeAds);

    void onAdLoadError(String errorCode, String errorMessage);
}
