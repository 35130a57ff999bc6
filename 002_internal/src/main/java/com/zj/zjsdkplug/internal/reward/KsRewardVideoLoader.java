/*
 * Requests a reward video from the channel SDK's load manager and turns the SDK's callbacks into
 * the base loader's success or failure signals. loadAd builds a scene from the numeric placement
 * id and, for type 1 slots with reward callbacks, attaches user data. The SDK then calls
 * onRewardVideoAdLoad, which wraps the first ad through createAdWrapper, whose choice depends on
 * the adType held by the base class.
 */
package com.zj.zjsdkplug.internal.reward;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one reward video from the channel SDK and wraps the first returned ad according to adType.
 * Every failure path ends in onLoadFailed() with its own code.
 */
public class KsRewardVideoLoader extends BaseAdLoader implements KsLoadManager.RewardVideoAdListener {

    public static final String ERROR_CODE_PREFIX = "-1010";

    public KsRewardVideoLoader(AdRequestConfig requestConfig, AdSlotConfig adSlotConfig, LoadOptions slotConfig) {
        super(requestConfig, adSlotConfig, slotConfig);
    }

    @Override
    public void loadAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager is treated as the SDK not yet being initialised, and is reported as
        // 992006 before the placement id is parsed.
        if (loadManager == null) {
            onLoadFailed(992006, "渠道初始化未完成");
        } else {
            long posId;
            try {
                // The placement id must parse as a long; e.g. "abc" fails with 992007, and the
                // method returns without requesting.
                posId = Long.parseLong(requestConfig.placementId);
            } catch (NumberFormatException e) {
                onLoadFailed(992007, "渠道配置错误");
                return;
            }
            try {
                KsScene.Builder builder = new KsScene.Builder(posId)
                        .screenOrientation(1);
                // Extra user data is attached only when adType is 1, reward callbacks are enabled
                // and the callback mode is above 1; e.g. mode 1 sends none.
                if (adType == 1 && slotConfig.rewardCallbackEnabled && slotConfig.rewardCallbackMode > 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("thirdUserId", slotConfig.thirdUserId);
                    map.put("extraData", slotConfig.extraData);
                    builder.rewardCallbackExtraData(map);
                }
                loadManager.loadRewardVideoAd(builder.build(), this);
            } catch (Throwable e) {
                // Any exception while building the scene or requesting is turned into 992002
                // rather than escaping loadAd.
                onLoadFailed(992002, ErrorMessageBuilder.build(ERROR_CODE_PREFIX, "loadRewardVideoAd error", e, "-1010_"));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Channel errors are reported with the channel's own code and message, then passed to
        // onLoadFailed() unchanged.
        AdReporter.report(requestConfig, 4, code, msg);
        onLoadFailed(code, msg);
    }

    /**
     * Left empty: loaded ads are handled in onRewardVideoAdLoad instead.
     */
    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        // Only the first ad is used. A null or empty list, a null first entry, or an exception
        // while wrapping all end in 992008.
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            AdLoadResult loadResult = null;
            try {
                loadResult = new AdLoadResult(this, createAdWrapper(list.get(0)));
            } catch (Throwable th) {
            }
            if (loadResult != null) {
                onLoadSuccess(loadResult);
                return;
            }
        }
        onLoadFailed(992008, "渠道返回为空");
    }

    // ad type 1 uses the direct reward wrapper, types 2 and 3 the bidding one
    public final AdWrapper createAdWrapper(KsRewardVideoAd rewardVideoAd) {
        AdWrapper adWrapper = null;
        // Any adType other than 1, 2 or 3 returns null.
        switch (super.adType) {
            case 2:
            case 3:
                return new KsBiddingRewardVideoAd(rewardVideoAd);
            case 1:
                return new KsDirectRewardVideoAd(rewardVideoAd);
        }
        return adWrapper;
    }
}
