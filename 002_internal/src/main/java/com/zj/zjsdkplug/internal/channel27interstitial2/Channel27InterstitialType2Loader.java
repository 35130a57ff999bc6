// Placeholder: the platform loader that the dispatchers name here is not in the tree yet; it
// answers every load with error 992003 so the dispatcher moves on to its other slots.
package com.zj.zjsdkplug.internal.channel27interstitial2;

import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

public class Channel27InterstitialType2Loader extends BaseAdLoader {

    public Channel27InterstitialType2Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }

    @Override
    public void loadAd() {
        onLoadFailed(992003, "loader not in the plug-in");
    }
}
