/*
 * Maps Pangle interstitial types 0 and 1 to FullScreenVideoLoader. The subclass adds no behaviour
 * and passes its activity reference, request, slot and options straight to the parent constructor,
 * so both types load and show the same full-screen video.
 */
package com.zj.zjsdkplug.internal.channel3interstitial;

import android.app.Activity;

import java.lang.ref.SoftReference;

import com.zj.zjsdkplug.internal.fullscreenvideo.FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Pangle interstitial and full-screen video (platform 3, interstitial_type 0 and 1): the Pangle full-screen video of fullscreenvideo.FullScreenVideoLoader. */
public class Channel3InterstitialLoader extends FullScreenVideoLoader {

    public Channel3InterstitialLoader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
