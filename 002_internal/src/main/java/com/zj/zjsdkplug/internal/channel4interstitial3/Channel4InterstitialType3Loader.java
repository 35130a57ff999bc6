/*
 * Reuses the type 1 Baidu loader for everything except the ad object it builds, so loading and
 * delivery follow that loader.
 */
package com.zj.zjsdkplug.internal.channel4interstitial3;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.zj.zjsdkplug.internal.channel4interstitial1.Channel4InterstitialType1Loader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Baidu reward video (platform 4, interstitial_type 3): a RewardVideoAd, which rewards when the SDK verifies it. */
public class Channel4InterstitialType3Loader extends Channel4InterstitialType1Loader {

    public Channel4InterstitialType3Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }

    @Override
    public ScreenVideoAd video(Activity activity, String slotId) {
        // A RewardVideoAd can be returned where a ScreenVideoAd is declared, and this loader is
        // passed as its third argument.
        return new RewardVideoAd(activity, slotId, this);
    }
}
