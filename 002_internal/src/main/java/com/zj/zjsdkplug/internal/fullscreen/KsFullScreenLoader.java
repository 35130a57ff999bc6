/*
 * Loads one full-screen video ad from the KsAdSDK load manager for a placement and wraps it for
 * the rest of the SDK. loadAd builds a scene from the numeric placement id and passes this object
 * to the manager as the listener. The outcome comes back through onError or
 * onFullScreenVideoAdLoad, which end in onLoadFailed or onLoadSuccess. The inherited adType
 * decides whether reward callback extras are sent and which wrapper class the loaded ad gets. An
 * optional Activity reference is kept only to hand to the reward-style wrapper, and release drops
 * it.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsFullScreenLoader extends BaseAdLoader implements KsLoadManager.FullScreenVideoAdListener {

    public static final String errorPrefix = "-3010";

    public SoftReference<Activity> activityRef;

    public KsFullScreenLoader(AdRequestConfig requestConfig, AdSlotConfig intSlotConfig, LoadOptions loadContext) {
        this(null, requestConfig, intSlotConfig, loadContext);
    }

    /**
     * Wraps the caller's referent in a new SoftReference, so clearing it in release leaves the
     * caller's reference untouched; a null argument leaves activityRef null.
     */
    public KsFullScreenLoader(SoftReference<Activity> activityRef, AdRequestConfig requestConfig, AdSlotConfig intSlotConfig, LoadOptions loadContext) {
        super(requestConfig, intSlotConfig, loadContext);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (null == manager) {
            onLoadFailed(992006, "渠道初始化未完成");
            return;
        }

        // The placement id must parse as a long: "12345" gives 12345, while a null or non-numeric
        // id throws NumberFormatException and ends the load with 992007.
        final long posId;
        try {
            posId = Long.parseLong(requestConfig.placementId);
        } catch (NumberFormatException ne) {
            onLoadFailed(992007, "渠道配置错误");
            return;
        }

        try {
            KsScene.Builder builder = new KsScene.Builder(posId);
            AdSlotConfig slotConfig = this.slotConfig;
            // 激励回调透传 thirdUserId 与 extraData
            if (adType == 1 && slotConfig.rewardCallbackEnabled && slotConfig.rewardCallbackMode > 1) {
                Map<String, String> extraData = new HashMap<>();
                extraData.put("thirdUserId", slotConfig.thirdUserId);
                extraData.put("extraData", slotConfig.extraData);
                builder.rewardCallbackExtraData(extraData);
            }
            manager.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable te) {
            onLoadFailed(992002, ErrorMessageBuilder.build(errorPrefix, "loadFullScreenVideoAd error", te, errorPrefix + "_"));
        }
    }

    /**
     * Maps adType to a wrapper: 0 gives KsRewardVideoAd2 with the saved Activity, 1 gives
     * KsVideoAd, 2 and 3 give KsInterstitialAd2, and any other value gives null.
     */
    public final AdWrapper createVideoAd(KsFullScreenVideoAd item) {
        AdWrapper ad = null;
        switch (adType) {
            case 0:
                ad = new KsRewardVideoAd2(item, activityRef);
                break;
            case 1:
                ad = new KsVideoAd(item);
                break;
            case 2:
            case 3:
                ad = new KsInterstitialAd2(item);
                break;
        }
        return ad;
    }

    /**
     * @param i 错误码
     * @param s 错误信息
     */
    @Override
    public void onError(int i, String s) {
        // The error is reported before the load fails, and the report carries the channel's own
        // code and message.
        AdReporter.report(requestConfig, 4, i, s);

        onLoadFailed(i, s);
    }

    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        AdLoadResult result = null;
        // Only the first ad in the list is used. A null or empty list, a null first entry, or a
        // throw while wrapping leaves result null and fails the load with 992008.
        if (null != list && !list.isEmpty()) {
            KsFullScreenVideoAd ad = list.get(0);
            if (null != ad) {
                try {
                    result = new AdLoadResult(this, createVideoAd(ad));
                } catch (Throwable te) {
                }
            }
        }

        if (null != result)
            onLoadSuccess(result);
        else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    @Override
    public void release() {
        // KsRewardVideoAd2 holds its own copy of the Activity reference, so clearing it here does
        // not affect an ad that was already built.
        loadedAd = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
