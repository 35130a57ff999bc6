/*
 * Adds nothing to Channel21InterstitialType2AltLoader: the constructor passes everything through.
 * Interstitial_type 1 on Octopus therefore loads, bids, shows and rewards exactly as the type-2
 * reward video does.
 */
package com.zj.zjsdkplug.internal.channel21interstitial1alt;

import android.app.Activity;

import com.zj.zjsdkplug.internal.channel21interstitial2alt.Channel21InterstitialType2AltLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Octopus full-screen video (platform 21, interstitial_type 1, switch off): the Octopus video ad, as for type 2. */
public class Channel21InterstitialType1AltLoader extends Channel21InterstitialType2AltLoader {

    public Channel21InterstitialType1AltLoader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }
}
