/*
 * Requests one full-screen video from the ad SDK for a slot and turns the result into the wrapper
 * that matches the loader's adType. loadAd needs a Context from ActivityTracker, builds an AdCode
 * for slotConfig.slotId and passes this object as the load listener. SDK errors arrive at onError
 * and a loaded video at onFullScreenVideoAdLoad, and each of these ends in onLoadFailed or
 * onLoadSuccess. The optional Activity reference is only handed on to the reward wrapper.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.app.Activity;
import android.content.Context;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlFullScreenVideo;
import cn.jl.ad.sdk.model.AdCode;

import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.app.ActivityTracker;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;

import java.lang.ref.SoftReference;

public class FullScreenVideoLoader extends BaseAdLoader implements JlAdNative.FullScreenVideoAdLoadListener {
    public static final String logCode = "-3260";

    /**
     * Only read by createWrapper for adType 0; it stays null when the three-argument constructor
     * is used.
     */
    public SoftReference<Activity> activityRef;

    public FullScreenVideoLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions userConfig) {
        this(null, requestConfig, slotConfig, userConfig);
    }

    public FullScreenVideoLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions userConfig) {
        super(requestConfig, slotConfig, userConfig);
        if (activityRef != null) {
            // Copies the referent into a new SoftReference, so this loader's reference is separate
            // from the caller's; if the Activity is already gone, the copy holds null.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {
        Context context = ActivityTracker.getInstance().getContext();
        // Without a Context the load fails at once with 992012 and no request is made.
        if (context == null) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }
        try {
            // Orientation 1 and mute are fixed for every request; a synchronous throw from the SDK
            // becomes a 992002 failure with a message built from logCode.
            AdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd
                    (new AdCode.Builder()
                            .setCodeId(slotConfig.slotId)
                            .setOrientation(1).setMute(true)
                            .build(), this);
        } catch (Throwable throwable) {
            onLoadFailed(992002, ErrorMessageBuilder.build(logCode, "loadFullScreenVideoAd error", throwable, logCode + "_"));
        }
    }

    public final AdWrapper createWrapper(JlFullScreenVideo video) {
        AdWrapper wrapper = null;
        // adType 0 gets the reward wrapper with the kept Activity, 1 gets the rewarded-base
        // wrapper, and 2 and 3 share the interstitial-base wrapper; any other value returns null.
        switch (adType) {
            case 0:
                wrapper = new RewardVideoWrapper(video, activityRef);
                break;
            case 1:
                wrapper = new FullScreenVideoWrapper(video);
                break;
            case 2:
            case 3:
                wrapper = new FullScreenAdWrapper(video);
                break;
        }
        return wrapper;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The error is reported with slotConfig and the fixed value 4 before the failure is passed
        // up.
        AdReporter.report(slotConfig, 4, errorCode, msg);
        onLoadFailed(errorCode, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(JlFullScreenVideo jlFullScreenVideo) {
        AdLoadResult result = null;
        try {
            // A throw while building the wrapper or the result leaves result null, which turns
            // into a 992008 failure instead of escaping into the SDK callback.
            result = new AdLoadResult(this, createWrapper(jlFullScreenVideo));
        } catch (Throwable ignored) {
        }
        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }
}
