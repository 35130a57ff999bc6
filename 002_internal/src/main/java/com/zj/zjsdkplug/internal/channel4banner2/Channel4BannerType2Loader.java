package com.zj.zjsdkplug.internal.channel4banner2;

import android.app.Activity;

import com.zj.zjsdkplug.internal.channel4banner.Channel4BannerLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Baidu express ad of banner_type 2 (platform 4): the SDK's template ad, as for banner_type 0 and 1. */
public class Channel4BannerType2Loader extends Channel4BannerLoader {

    public Channel4BannerType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
        activityRef = activity;
    }
}
