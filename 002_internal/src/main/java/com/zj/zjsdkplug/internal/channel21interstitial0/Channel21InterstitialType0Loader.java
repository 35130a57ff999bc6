package com.zj.zjsdkplug.internal.channel21interstitial0;

import android.app.Activity;

import java.lang.ref.SoftReference;

import com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** ZJ DSP interstitial (platform 21, interstitial_type 0, switch on): the ZJ DSP full-screen video of fullscreen2.FullScreenVideoLoader, the one full-screen ad the ZJ DSP SDK gives. */
public class Channel21InterstitialType0Loader extends FullScreenVideoLoader {

    public Channel21InterstitialType0Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
