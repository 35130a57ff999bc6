/*
 * Maps Pangle banner_type 2 to the banner express loader. The subclass only forwards its activity,
 * request, slot and options to Channel3BannerType1Loader, so loading, sizing and events are the
 * same as for banner_type 1.
 */
package com.zj.zjsdkplug.internal.channel3banner2;

import android.app.Activity;

import com.zj.zjsdkplug.internal.channel3banner.Channel3BannerType1Loader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Pangle express ad of banner_type 2 (platform 3): the SDK's template ad, as for banner_type 1. */
public class Channel3BannerType2Loader extends Channel3BannerType1Loader {

    public Channel3BannerType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
