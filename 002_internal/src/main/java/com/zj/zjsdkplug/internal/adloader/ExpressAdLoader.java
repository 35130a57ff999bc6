/*
 * Builds a loader for express (template-rendered) ads, and on each slot picks a platform-specific
 * BaseAdLoader by the slot's platform number and its "banner_type" parameter. The constructor
 * copies the ad count, size and mute settings into one LoadOptions, which every created loader
 * receives. Loaded results come back through dispatchLoaded. That method keeps only
 * ZJNativeExpressAd wrappers and passes them to the listener as a list. release clears both the
 * listener and the shared options, so callbacks that arrive after it do nothing.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.adswitch.AdSwitchHolder;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listener and the shared options between construction and release; isFullScreen fixes
 * both the base ad type and the default banner type.
 */
public class ExpressAdLoader extends AdLoaderBase {

    public final boolean isFullScreen;
    public ZJNativeExpressAdLoadListener listener;
    public LoadOptions config;

    public ExpressAdLoader(Activity activity, String positionId, int adCount, int width, int height, boolean muted, boolean isFullScreen, ZJNativeExpressAdLoadListener listener) {
        // The ad type passed up is 4 for full-screen and 5 otherwise; these are the two values
        // DspNativeExpressLoader.wrapAd accepts.
        super(positionId, isFullScreen ? 4 : 5, null, activity);
        this.isFullScreen = isFullScreen;
        // Every loader that createAd returns gets this single options object, so its muted,
        // adCount, width and height apply to all platforms.
        config = new LoadOptions(1);
        config.muted = muted;
        config.adCount = adCount;
        config.width = width;
        config.height = height;
        this.listener = listener;
    }

    @Override
    public BaseAdLoader createAd(AdSlotConfig data, AdRequestConfig initParams) {
        prepareSlot(data);
        // If the slot params have no banner_type, full-screen loaders default to 1 and others to
        // 0. For example, a full-screen request on platform 1 with no banner_type gets 1 and so a
        // banner loader.
        int bannerType = data.params.getInt("banner_type", isFullScreen ? 1 : 0);
        // Each case block returns a loader for the banner types it knows. Otherwise control
        // reaches that case's break and then the final return null, so nothing falls into the next
        // case.
        switch (data.platform) {
            case 1: {
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.nativead2.NativeAdLoader(activity, initParams, data, config);
                if (bannerType == 1)
                    return new com.zj.zjsdkplug.internal.banner.BannerAdLoader(initParams, data, config);
                if (bannerType == 0)
                    return new com.zj.zjsdkplug.internal.expressbanner.ExpressBannerAdType0(initParams, data, config);
            }
            break;
            case 2: {
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.gdtnative.NativeUnifiedLoader(activity, initParams, data, config);
                if (bannerType == 1)
                    return new com.zj.zjsdkplug.internal.channel2banner1.Channel2BannerType1Loader(activity, initParams, data, config);
                if (bannerType == 0)
                    return new com.zj.zjsdkplug.internal.nativeexpress.NativeExpressLoader(initParams, data, config);
            }
            break;
            case 3: {
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.channel3banner2.Channel3BannerType2Loader(activity, initParams, data, config);
                if (bannerType == 1)
                    return new com.zj.zjsdkplug.internal.channel3banner.Channel3BannerType1Loader(activity, initParams, data, config);
                if (bannerType == 0)
                    return new com.zj.zjsdkplug.internal.channel3banner.Channel3BannerType0Loader(activity, initParams, data, config);
            }
            break;
            case 4: {
                // This platform's type-2 loader is built with null as its first argument rather
                // than the activity.
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.channel4banner2.Channel4BannerType2Loader(null, initParams, data, config);
                // On this platform, types 0 and 1 share one loader; any other banner type gives
                // null.
                if (bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.channel4banner.Channel4BannerLoader(initParams, data, config);
            }
            break;
            case 10: {
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.channel10banner2.Channel10BannerType2Loader(null, initParams, data, config);
                if (bannerType == 1)
                    return new com.zj.zjsdkplug.internal.banner2.BannerAdLoader(initParams, data, config);
                if (bannerType == 0)
                    return new com.zj.zjsdkplug.internal.dspexpress.DspNativeExpressLoader(initParams, data, config);
            }
            break;
            case 14: {
                if (bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.channel14banner.Channel14BannerLoader(initParams, data, config);
            }
            break;
            case 15: {
                if (bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.nativead5.NativeAdLoader(activity, initParams, data, config);
            }
            break;
            case 20: {
                if (bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.channel20banner.Channel20BannerLoader(initParams, data, config);
            }
            break;
            case 21: {
                // The global switch is read each time a loader is created, so flipping it affects
                // later requests only. The last argument is true just for banner type 2.
                if (bannerType == 2 || bannerType == 0 || bannerType == 1)
                    return AdSwitchHolder.Companion.getInstance().isSwitchOn() ?
                            new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(activity, initParams, data, config, bannerType == 2)
                            : new com.zj.zjsdkplug.internal.nativead3.OctopusNativeAdLoader(activity, initParams, data, config, bannerType == 2);
            }
            break;
            case 22: {
                if (bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.tanxfeed.TanxFeedLoader(initParams, data, config);
            }
            break;
            case 24: {
                // Types 0 to 2 all use one loader here, and the trailing boolean marks type 2.
                if (bannerType == 2 || bannerType == 1 || bannerType == 0)
                    return new com.zj.zjsdkplug.internal.nativead6.AdRequestLoader(null, initParams, data, config, bannerType == 2);
            }
            break;
            case 26: {
                if (bannerType == 2)
                    return new com.zj.zjsdkplug.internal.feed.JlFeedLoader(null, initParams, data, config);
                if (bannerType == 1)
                    return new com.zj.zjsdkplug.internal.channel26banner1.Channel26BannerType1Loader(initParams, data, config);
                if (bannerType == 0)
                    return new com.zj.zjsdkplug.internal.channel26banner0.Channel26BannerType0Loader(initParams, data, config);
            }
            break;
        }
        // Any platform and banner-type pair not listed above yields no loader for this slot.
        return null;
    }

    @Override
    public void release() {
        // Runs the base release first, then drops this loader's own references.
        super.release();
        listener = null;
        // After this, config is null, so createAd must not run after release.
        config = null;
    }

    @Override
    public void dispatchError(int code, @NonNull String msg) {
        // Errors are dropped silently once release has cleared the listener.
        if (listener != null) listener.onError(code, msg);
    }

    @Override
    public void dispatchLoaded(@NonNull List<AdLoadResult> list) {
        if (listener != null) {
            List<ZJNativeExpressAd> list2 = new ArrayList<>();
            // Null results and wrappers that are not ZJNativeExpressAd are skipped. For example,
            // three results with one of the wrong type deliver a list of two.
            if (!list.isEmpty()) {
                for (AdLoadResult result : list) {
                    if (result != null) {
                        AdWrapper adWrapper = result.ad;
                        if (adWrapper instanceof ZJNativeExpressAd) {
                            list2.add(((ZJNativeExpressAd) adWrapper));
                        }
                    }
                }
            }
            // When nothing usable is left, including an empty input list, the listener gets error
            // 992010 instead of an empty list.
            if (list2.isEmpty()) listener.onError(992010, "回调类型异常");
            else listener.onAdLoaded(list2);
        }
    }


}
