/*
 * Each overload reads one platform's native ad into an AdInfo2 of advertiser, title, material type
 * and image URL. Platforms whose ad gives no source pass null as the advertiser.
 */
package com.zj.zjsdkplug.internal.mapper;

import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.model.AdInfo2;

import cn.jl.ad.sdk.jlapi.JlFeed;

/**
 * What a bid tells of a self-rendered ad: its advertiser, title, material type (1 image, 2 video)
 * and material URL, from each platform's ad.
 */
public class AdInfoConverter {

    public static AdInfo2 convert(KsNativeAd ad) {
        // An empty image list gives a null URL instead of an index error.
        String url = ad.getImageList().isEmpty() ? null : ad.getImageList().get(0).getImageUrl();
        // Kuaishou material type 1 maps to 2 (video); any other value maps to 1.
        return new AdInfo2(ad.getAdSource(), ad.getProductName(), ad.getMaterialType() == 1 ? 2 : 1, url);
    }

    public static AdInfo2 convert(NativeUnifiedADData ad) {
        // GDT pattern type 2 maps to video; every other pattern maps to image.
        return new AdInfo2(null, ad.getTitle(), ad.getAdPatternType() == 2 ? 2 : 1, ad.getImgUrl());
    }

    public static AdInfo2 convert(JlFeed ad) {
        return new AdInfo2(null, ad.getTitle(), ad.getCreativeType() == 4 ? 2 : 1, ad.getImageUrl());
    }

    public static AdInfo2 convert(IMultiAdObject ad) {
        String url = ad.getImageUrls().isEmpty() ? null : ad.getImageUrls().get(0);
        // Here type 1 stays 1 (image) and every other type becomes 2, not only video.
        return new AdInfo2(ad.getAppName(), ad.getTitle(), ad.getMaterialType() == 1 ? 1 : 2, url);
    }

    public static AdInfo2 convert(com.octopus.ad.NativeAdResponse ad) {
        return new AdInfo2(null, ad.getTitle(), ad.isVideo() ? 2 : 1, ad.getImageUrl());
    }

    public static AdInfo2 convert(com.zj.zjdsp.ad.NativeAdResponse ad) {
        return new AdInfo2(null, ad.getTitle(), ad.isVideo() ? 2 : 1, ad.getImageUrl());
    }
}
