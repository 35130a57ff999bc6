package com.zj.zjsdkplug.internal.channel27interstitial2;

import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/**
 * Platform 27: the tree names no SDK for it, so its loader answers each load with error 992003
 * (no loader for the platform), which the dispatcher takes as that slot's load error.
 */
public class Channel27InterstitialType2Loader extends BaseAdLoader {

    public Channel27InterstitialType2Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }

    @Override
    public void loadAd() {
        onLoadFailed(992003, "no loader for platform 27");
    }
}
