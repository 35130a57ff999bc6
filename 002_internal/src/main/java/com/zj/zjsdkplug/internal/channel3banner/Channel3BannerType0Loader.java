package com.zj.zjsdkplug.internal.channel3banner;

import android.app.Activity;

import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Pangle express ad of banner_type 0 (platform 3): the SDK's template ad, as for banner_type 1. */
public class Channel3BannerType0Loader extends Channel3BannerType1Loader {

    public Channel3BannerType0Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
