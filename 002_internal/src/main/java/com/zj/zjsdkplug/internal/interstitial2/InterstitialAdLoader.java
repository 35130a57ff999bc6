/*
 * Loads one interstitial ad from the JlAdNative SDK for a configured slot and turns the outcome
 * into the BaseAdLoader success or failure calls. loadAd builds the request and passes this object
 * as the load listener, so the SDK later calls back onError or onInterstitialAdLoad. The loaded
 * JlInterstitial is then wrapped by createAdWrapper according to the inherited adType.
 */
package com.zj.zjsdkplug.internal.interstitial2;

import android.content.Context;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlInterstitial;
import cn.jl.ad.sdk.model.AdCode;

import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;

public class InterstitialAdLoader extends BaseAdLoader implements JlAdNative.InterstitialAdLoadListener {

    public static final String ERROR_CODE = "-2260";

    public InterstitialAdLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions extraConfig) {
        super(requestConfig, slotConfig, extraConfig);
    }

    /**
     * Chooses the wrapper by adType: 1 gives InterstitialAdWrapperAlt, 2 or 3 give
     * InterstitialAdWrapper, and any other value returns null.
     */
    public final AdWrapper createAdWrapper(JlInterstitial interstitial) {
        AdWrapper ad = null;
        int adType = this.adType;
        if (adType == 1) {
            ad = new InterstitialAdWrapperAlt(interstitial);
        } else if (adType == 2 || adType == 3) {
            ad = new InterstitialAdWrapper(interstitial);
        }
        return ad;
    }

    @Override
    public void loadAd() {
        Context context = ActivityTracker.getInstance().getContext();
        // Without a context from ActivityTracker the SDK is never called, and the load fails at
        // once with code 992012.
        if (context == null) {
            onLoadFailed(992012, "Activity\u4e3a\u7a7a\u6216Finished");
        } else {
            try {
                JlAdNative adNative = AdSdk.getAdManager().createAdNative(context);
                // The request is for this slot id with orientation 1 and muted playback.
                AdCode code = new AdCode.Builder().setCodeId(slotConfig.slotId).setOrientation(1).setMute(true).build();
                adNative.loadInterstitialAd(code, this);
            } catch (Throwable e) {
                // Anything thrown while creating the native handle or starting the load becomes
                // failure 992002, with a message built from ERROR_CODE and the
                // ERROR_CODE-plus-underscore prefix.
                onLoadFailed(992002, ErrorMessageBuilder.build(ERROR_CODE, "loadInterstitialAd error", e, ERROR_CODE + "_"));
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // The SDK error is reported under event 4, and then the load fails with the SDK's own code
        // and message.
        AdReporter.report(slotConfig, 4, code, message);
        onLoadFailed(code, message);
    }

    @Override
    public void onInterstitialAdLoad(JlInterstitial interstitial) {
        // If building the wrapper or the result throws, result stays null and the load fails with
        // 992008 instead of passing the exception on.
        AdLoadResult result = null;
        try {
            result = new AdLoadResult(InterstitialAdLoader.this, createAdWrapper(interstitial));
        } catch (Throwable ignore) {
        }
        if (result != null) {
            this.onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }
}
