package com.zj.zjsdkplug.internal.expressbanner;

import com.zj.zjsdkplug.internal.banner.BannerAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Kuaishou express ad of banner_type 0 (platform 1): the Kuaishou template (banner) ad, loaded and wrapped as banner.BannerAdLoader does for banner_type 1. */
public class ExpressBannerAdType0 extends BannerAdLoader {

    public ExpressBannerAdType0(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }
}
