package com.zj.zjsdkplug.internal.channel10banner2;

import android.app.Activity;

import com.zj.zjsdkplug.internal.dspexpress.DspNativeExpressLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** IPD DSP express ad of banner_type 2 (platform 10): the DSP's native express ad of dspexpress.DspNativeExpressLoader. */
public class Channel10BannerType2Loader extends DspNativeExpressLoader {

    public Channel10BannerType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(requestConfig, slotConfig, options);
    }
}
