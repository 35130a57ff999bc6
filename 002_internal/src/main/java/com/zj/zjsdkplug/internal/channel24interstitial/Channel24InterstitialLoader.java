/*
 * Binds the Qumeng interstitial slots to QumengAdLoader. The subclass adds no behaviour and hands
 * its request, slot and options to the parent constructor, so loading, delivery and callbacks all
 * come from QumengAdLoader.
 */
package com.zj.zjsdkplug.internal.channel24interstitial;

import com.zj.zjsdkplug.internal.rewardvideo2.QumengAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Qumeng interstitial (platform 24, interstitial_type 0 and 1): the Qumeng full-screen ad of rewardvideo2.QumengAdLoader. */
public class Channel24InterstitialLoader extends QumengAdLoader {

    public Channel24InterstitialLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }
}
