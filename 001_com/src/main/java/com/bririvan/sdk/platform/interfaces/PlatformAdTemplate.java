/*
 * The calls an app makes on the SDK: init, permission requests, and one load per ad format. Each
 * load takes the context and the slot's DMAdConfig.
 */
package com.bririvan.sdk.platform.interfaces;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;

/**
 * The SDK's front as an app sees it (DMAdSdk.getInstance()).
 */
public interface PlatformAdTemplate {

    void init(Context context, DMConfig config);

    boolean isInitSuccess();

    void requestPermissions(Activity activity);

    /**
     * Splash has its own listener; feed, banner and interstitial share DMLoadTemplateAdListener.
     */
    void loadSplashAdTemplate(Context context, DMAdConfig config, DMSplashAdListener listener);

    void loadFeedAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);

    void loadBannerAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);

    void loadInteractionAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener);

    /**
     * The reward listener reports the load and the render separately.
     */
    void loadRewardVideoAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener);

    /**
     * Native feed hands back a DMNativeAd whose material the app draws itself, unlike the template
     * loads.
     */
    void loadFeedNativeAd(Context context, DMAdConfig config, DMLoadNativeAdListener listener);
}
