package com.zj.zjsdkplug.internal.novel;

import com.zj.zjsdkplug.internal.channel4banner.Channel4BannerLoader;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/**
 * The novel ad of platform 4 (Baidu), the novel dispatcher's only platform: the slot's Baidu
 * template ad, which the reader shows, handed to the host as its novel ad.
 */
public class NovelAdImpl extends Channel4BannerLoader {

    public NovelAdImpl(AdRequestConfig requestConfig, AdSlotConfig slotConfig) {
        super(requestConfig, slotConfig, null);
    }

    @Override
    public AdWrapper wrap(PlatformAd ad) {
        return new NovelAd(ad);
    }
}
