/*
 * Loads a full-screen video ad through TTAdSdk and reports the outcome through the inherited
 * onLoadFailed and onLoadSuccess. loadAd checks the held activity, builds an AdSlot and registers
 * this loader as the SDK listener. The ad is delivered only from onFullScreenVideoCached, after
 * the optional reward_filter check, wrapped in the class that createWrapper picks from the
 * inherited adType.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils2;

import java.lang.ref.SoftReference;

public class FullScreenVideoLoader extends BaseAdLoader implements TTAdNative.FullScreenVideoAdListener {

    public static final String ERROR_CODE = "-2030";
    public SoftReference<Activity> activityRef;

    public FullScreenVideoLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig adSlotConfig,
                                 LoadOptions userConfig) {
        super(requestConfig, adSlotConfig, userConfig);
        if (activityRef != null) {
            // Wraps the referent in a new SoftReference, so clearing it in release leaves the
            // caller's reference untouched.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // A missing, finishing or destroyed activity stops the load with 992012 before any SDK
        // call.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            onLoadFailed(992012, "Activity为空或Finished");
            return;
        }
        TTAdNative adNative = null;
        final TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            adNative = adManager.createAdNative(activity);
        }
        // adNative stays null when the SDK has no ad manager or createAdNative returns null, and
        // both cases become 992006.
        if (adNative == null) {
            onLoadFailed(992006, "渠道初始化未完成");
            return;
        }
        try {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(requestConfig.placementId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setUserID(StringUtils2.toSafeString(options.userId))
                    .setOrientation(1);
            // The mediation slot is optional: a Throwable while building or attaching it is
            // swallowed, and the request goes out without the mute and bid settings.
            try {
                MediationAdSlot adSlot = new MediationAdSlot.Builder()
                        .setMuted(options.muted)
                        .setBidNotify(true)
                        .build();
                builder.setMediationAdSlot(adSlot);
            } catch (Throwable ignored) {
            }
            // Results arrive later through the listener methods below, while a synchronous
            // exception here becomes 992002.
            adNative.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable e) {
            onLoadFailed(992002, ErrorMessageBuilder.build(ERROR_CODE, "loadFullScreenVideoAd error", e, ERROR_CODE + "_"));
        }
    }

    @Override
    public void release() {
        loadedAd = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        AdReporter.report(requestConfig, 4, code, message);
        onLoadFailed(code, message);
    }

    /**
     * Loading alone is not reported, because the ad is handed on only once its video is cached.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd videoAd) {
        if (videoAd == null) {
            onLoadFailed(992008, "渠道返回为空");
            AdReporter.report(requestConfig, 4, 992008, "渠道返回为空");
            return;
        }
        // A Throwable while reading the filter or the type skips the check, so the ad is still
        // wrapped.
        try {
            // Reject ads whose video type the configured filter excludes
            int filter = requestConfig.params.getInt("reward_filter", 0);
            int type = videoAd.getFullVideoAdType();
            if (filter > 4
                    || (filter == 4 && type == 3)
                    || (filter == 3 && type != 3)
                    || (filter == 2 && (type == 0 || type == 3))
                    || (filter == 1 && (type == 2 || type == 1 || type == 3))) {
                onLoadFailed(992009, "返回类型不匹配");
                AdReporter.report(requestConfig, 4, 992009, "");
                Logger.debug(ERROR_CODE, "filter = " + filter + " && type = " + type);
                return;
            }
        } catch (Throwable ignored) {
        }
        AdLoadResult result = null;
        // A Throwable while building the wrapper or the result fails the load with 992008.
        try {
            result = new AdLoadResult(this, createWrapper(videoAd));
        } catch (Throwable ignored) {
        }
        if (result != null) {
            onLoadSuccess(result);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    public final AdWrapper createWrapper(TTFullScreenVideoAd videoAd) {
        // Pick the wrapper matching the requested ad type
        AdWrapper wrapper;
        // Types 2 and 3 share the interstitial wrapper, only the splash wrapper receives the
        // activity reference, and any other type yields null.
        switch (adType) {
            case 1:
                wrapper = new RewardedVideoAd(videoAd);
                break;
            case 2:
            case 3:
                wrapper = new InterstitialVideoAd(videoAd);
                break;
            case 16:
                wrapper = new SplashVideoAd(videoAd, activityRef);
                break;
            default:
                wrapper = null;
                break;
        }
        return wrapper;
    }
}
