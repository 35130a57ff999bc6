/*
 * The adapter contract each ad network implements: whether its SDK is present, init, permissions,
 * and one load per format.
 */
package com.bririvan.sdk.platform.interfaces.channel;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;

/**
 * What the aggregation asks of each channel (an ad network's adapter).
 */
public interface ChannelAdInterface {
    /**
     * Tells whether the network's SDK is present, so the aggregation can skip channels without it.
     */
    boolean sdkExists();

    void initChannelSdk(Context context, DMConfig config);

    void requestPermissions(Activity activity);

    /**
     * Splash and reward video answer through ChannelAdLoadListener, with load and render steps.
     * Banner, feed and interstitial answer through ChannelAdRequestListener.
     */
    void loadChannelSplashAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener);

    void loadChannelBannerAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener);

    void loadChannelFeedAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener);

    void loadChannelInteractionAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener);

    void loadChannelRewardVideoAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener);
}
