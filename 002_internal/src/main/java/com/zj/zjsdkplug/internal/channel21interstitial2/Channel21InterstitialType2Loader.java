package com.zj.zjsdkplug.internal.channel21interstitial2;

import android.app.Activity;

import java.lang.ref.SoftReference;

import com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** ZJ DSP reward video (platform 21, interstitial_type 2, switch on): the ZJ DSP full-screen video of fullscreen2.FullScreenVideoLoader, which rewards as it ends. */
public class Channel21InterstitialType2Loader extends FullScreenVideoLoader {

    public Channel21InterstitialType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
