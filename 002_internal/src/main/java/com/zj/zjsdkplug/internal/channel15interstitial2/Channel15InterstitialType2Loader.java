/*
 * Adds nothing to reward2.RewardAdLoader: the constructor passes the activity reference, request
 * config, slot config and options straight through. Loading, bidding and rewards for this Beizi
 * type are therefore the parent's.
 */
package com.zj.zjsdkplug.internal.channel15interstitial2;

import android.app.Activity;

import java.lang.ref.SoftReference;

import com.zj.zjsdkplug.internal.reward2.RewardAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Beizi reward video (platform 15, interstitial_type 2): loaded and wrapped as reward2.RewardAdLoader does. */
public class Channel15InterstitialType2Loader extends RewardAdLoader {

    public Channel15InterstitialType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
