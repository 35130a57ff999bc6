/*
 * Loads interstitial ads, picking a platform-specific BaseAdLoader from the slot's platform number
 * and its "interstitial_type" parameter. Several platforms map types to reward, full-screen or
 * interstitial loaders. On failure, handleError can answer from the ad cache when requestFlags
 * allows it, and otherwise passes the error on to deliverError. dispatchLoaded hands the listener
 * only the first result. Unlike the express loader, release keeps the options object, which is
 * final and non-null.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.zj.zjsdk.ZJConstants;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.adswitch.AdSwitchHolder;
import com.zj.zjsdkplug.internal.cache.AdCacheHelper;
import com.zj.zjsdkplug.internal.cachedad.InterstitialAdImpl;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdLoaderBase;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.util.SystemUtils;

import java.util.List;

public class InterstitialAdLoader extends AdLoaderBase {

    public final boolean isFullScreen;
    /**
     * Bit value 2 turns on the cache fallback in handleError. Bit value 4 becomes a boolean
     * argument of the cached InterstitialAdImpl.
     */
    @ZJConstants.RequestFlags
    public final int requestFlags;
    public ZJInterstitialAdLoadListener listener;
    @NonNull
    public final LoadOptions config;

    public InterstitialAdLoader(Activity activity, String positionId, String extraInfo, boolean muted, int requestFlags, boolean isFullScreen, ZJInterstitialAdLoadListener listener) {
        // The ad type passed up is 2 for full-screen and 3 otherwise.
        super(positionId, isFullScreen ? 2 : 3, extraInfo, activity);
        this.requestFlags = requestFlags;
        this.isFullScreen = isFullScreen;
        config = new LoadOptions(1);
        config.muted = muted;
        this.listener = listener;
    }

    @Override
    public BaseAdLoader createAd(AdSlotConfig data, AdRequestConfig initParams) {
        prepareSlot(data);
        // The default runs the other way from the express loader: full-screen gives 0 and
        // non-full-screen gives 1 when the params have no interstitial_type.
        int interstitialType = data.params.getInt("interstitial_type", isFullScreen ? 0 : 1);
        switch (data.platform) {
            // Platform 1 covers types 0, 1 and 2, each with its own loader; type 3 or any other
            // value gives null.
            case 1: {
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.reward.KsRewardVideoLoader(initParams, data, config);
                if (interstitialType == 1)
                    return new com.zj.zjsdkplug.internal.fullscreen.KsFullScreenLoader(null, initParams, data, config);
                if (interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.interstitial.KsInterstitialLoader(initParams, data, config);
            }
            break;
            case 2: {
                // Type 3 has a dedicated loader. Types 0 to 2 share one loader, which receives the
                // type as an argument. Values below 0 or above 3 fall through to null.
                if (interstitialType == 3) {
                    return new com.zj.zjsdkplug.internal.channel2interstitial3.Channel2InterstitialType3Loader(initParams, data, config);
                } else if (interstitialType <= 2 && interstitialType >= 0) {
                    return new com.zj.zjsdkplug.internal.channel2interstitial.Channel2InterstitialLoader(activity, initParams, data, config, interstitialType);
                }
            }
            break;
            case 3: {
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel3interstitial2.Channel3InterstitialType2Loader(activity, initParams, data, config);
                // Types 0 and 1 share one loader on this platform.
                if (interstitialType == 1 || interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel3interstitial.Channel3InterstitialLoader(activity, initParams, data, config);
            }
            break;
            case 4: {
                if (interstitialType == 3)
                    return new com.zj.zjsdkplug.internal.channel4interstitial3.Channel4InterstitialType3Loader(initParams, data, config);
                if (interstitialType == 1)
                    return new com.zj.zjsdkplug.internal.channel4interstitial1.Channel4InterstitialType1Loader(initParams, data, config);
                if (interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel4interstitial0.Channel4InterstitialType0Loader(initParams, data, config);
            }
            break;
            case 6: {
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel6interstitial2.Channel6InterstitialType2Loader(initParams, data, config);
                if (interstitialType == 1 || interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel6interstitial.Channel6InterstitialLoader(initParams, data, config);
            }
            break;
            case 10: {
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel10interstitial2.Channel10InterstitialType2Loader(initParams, data, config);
                if (interstitialType == 1 || interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel10interstitial.Channel10InterstitialLoader(initParams, data, config);
            }
            break;
            // This platform has no type-0 loader, so a non-full-screen slot that uses the default
            // type 1 is served, but a full-screen one with default 0 gets null.
            case 14: {
                if (interstitialType == 3)
                    return new com.zj.zjsdkplug.internal.rewarded.RewardedAdLoader(initParams, data, config);
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel14interstitial2.Channel14InterstitialType2Loader(initParams, data, config);
                if (interstitialType == 1)
                    return new com.zj.zjsdkplug.internal.channel14interstitial1.Channel14InterstitialType1Loader(initParams, data, config);
            }
            break;
            case 15: {
                // Only types 2 and 0 are handled; type 1 gives null here.
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel15interstitial2.Channel15InterstitialType2Loader(activity, initParams, data, config);
                if (interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel15interstitial0.Channel15InterstitialType0Loader(activity, initParams, data, config);
            }
            break;
            case 20: {
                if (interstitialType == 0 || interstitialType == 1)
                    return new com.zj.zjsdkplug.internal.channel20interstitial.Channel20InterstitialLoader(initParams, data, config);
            }
            break;
            case 21: {
                // For each of types 0, 1 and 2, the global switch chooses between two loaders when
                // createAd runs.
                if (interstitialType == 2) {
                    return AdSwitchHolder.Companion.getInstance().isSwitchOn()
                            ? new com.zj.zjsdkplug.internal.channel21interstitial2.Channel21InterstitialType2Loader(activity, initParams, data, config)
                            : new com.zj.zjsdkplug.internal.channel21interstitial2alt.Channel21InterstitialType2AltLoader(activity, initParams, data, config);
                } else if (interstitialType == 1) {
                    return AdSwitchHolder.Companion.getInstance().isSwitchOn()
                            ? new com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader(activity, initParams, data, config)
                            : new com.zj.zjsdkplug.internal.channel21interstitial1alt.Channel21InterstitialType1AltLoader(activity, initParams, data, config);
                } else if (interstitialType == 0) {
                    return AdSwitchHolder.Companion.getInstance().isSwitchOn()
                            ? new com.zj.zjsdkplug.internal.channel21interstitial0.Channel21InterstitialType0Loader(activity, initParams, data, config)
                            : new com.zj.zjsdkplug.internal.channel21interstitial0alt.Channel21InterstitialType0AltLoader(activity, initParams, data, config);
                }
            }
            break;
            case 22: {
                // Only type 0 is supported on this platform.
                if (interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel22interstitial.Channel22InterstitialLoader(initParams, data, config);
            }
            break;
            case 24: {
                if (interstitialType == 2) {
                    return new com.zj.zjsdkplug.internal.rewardvideo2.QumengAdLoader(initParams, data, config);
                } else if (interstitialType == 1 || interstitialType == 0) {
                    return new com.zj.zjsdkplug.internal.channel24interstitial.Channel24InterstitialLoader(initParams, data, config);
                }
            }
            break;
            case 26: {
                if (interstitialType == 2) {
                    return new com.zj.zjsdkplug.internal.channel26interstitial2.Channel26InterstitialType2Loader(initParams, data, config);
                } else if (interstitialType == 1) {
                    // The full-screen loader on this platform is built with null where others take
                    // the activity.
                    return new com.zj.zjsdkplug.internal.fullscreen3.FullScreenVideoLoader(null, initParams, data, config);
                } else if (interstitialType == 0) {
                    return new com.zj.zjsdkplug.internal.interstitial2.InterstitialAdLoader(initParams, data, config);
                }
            }
            break;
            case 27: {
                // Types 2 and 0 are handled here; type 1 yields null.
                if (interstitialType == 2)
                    return new com.zj.zjsdkplug.internal.channel27interstitial2.Channel27InterstitialType2Loader(initParams, data, config);
                if (interstitialType == 0)
                    return new com.zj.zjsdkplug.internal.channel27interstitial.Channel27InterstitialType0Loader(initParams, data, config);
            }
            break;
        }
        // Reached for unknown platforms and for types that the matching case does not list.
        return null;
    }

    //-------------------------------------------------------------------------------------------------------

    @Override
    public void handleError(int code, @NonNull String message) {
        // The cache is checked only when bit value 2 is set. For example, requestFlags 6 sets both
        // bits, so a cache hit is delivered with its boolean flag true.
        if ((requestFlags & 2) != 0) {
            // The pair's first element signals a hit, and its second is the cached data handed to
            // InterstitialAdImpl together with the mute setting and the current time.
            Pair<Boolean, String> cacheRes = AdCacheHelper.query(0);
            if (cacheRes.first) {
                if (listener != null) listener.onAdLoaded(new InterstitialAdImpl(
                        cacheRes.second, config.muted, (requestFlags & 4) != 0, SystemUtils.currentTime()));
                // Returning here means a cache hit replaces the error. If the listener has been
                // cleared, the hit is discarded and no error is delivered either.
                return;
            }
        }
        // Cache disabled or missed, so the error takes the normal route in the base class.
        deliverError(code, message);
    }

    @Override
    public void release() {
        // Only the listener is cleared; config stays, because it is final and marked non-null.
        super.release();
        listener = null;
    }

    @Override
    public void dispatchError(int code, @NonNull String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void dispatchLoaded(@NonNull List<AdLoadResult> list) {
        if (listener != null) {
            // Only the first result counts, so the list must hold at least one element; any
            // further results are ignored.
            AdLoadResult result = list.get(0);
            boolean flag = false;
            if (result != null) {
                AdWrapper wrapper = result.ad;
                if (wrapper instanceof ZJInterstitialAd) {
                    listener.onAdLoaded((ZJInterstitialAd) wrapper);
                    flag = true;
                }
            }
            // A null first result or a wrapper that is not ZJInterstitialAd turns into error
            // 992010.
            if (!flag) listener.onError(992010, "回调类型异常");
        }
    }
}
