/*
 * Adds nothing to RewardVideoLoader: the constructor passes the request config, slot config and
 * options straight through. Loading, bidding and reward handling for this platform-10 type are
 * therefore the parent's.
 */
package com.zj.zjsdkplug.internal.channel10interstitial2;

import com.zj.zjsdkplug.internal.rewardvideo.RewardVideoLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** IPD DSP reward video (platform 10, interstitial_type 2): loaded and wrapped as rewardvideo.RewardVideoLoader does. */
public class Channel10InterstitialType2Loader extends RewardVideoLoader {

    public Channel10InterstitialType2Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }
}
