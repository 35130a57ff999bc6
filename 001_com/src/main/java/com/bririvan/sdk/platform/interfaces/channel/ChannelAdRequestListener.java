package com.bririvan.sdk.platform.interfaces.channel;

import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * A channel's answer to a banner, feed or interstitial request.
 */
public interface ChannelAdRequestListener {
    void onSuccess(DMTemplateAd ad, ChannelAdTracker tracker);

    /** Some channels report the load under this name; it is the same answer as onSuccess. */
    default void onLoadSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
        onSuccess(ad, tracker);
    }

    void onFailed(ChannelAdTracker tracker, String msg);

    void onCancel(String msg);
}
