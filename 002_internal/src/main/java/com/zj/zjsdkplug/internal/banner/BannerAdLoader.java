/*
 * Requests one banner ad from the KsAdSDK load manager for the configured placement. The SDK's
 * callbacks become BaseAdLoader success or failure calls. onBannerAdLoad wraps the returned ad
 * through wrapAd, which creates a BannerAdAdapter only for adType 4 or 5 and returns null
 * otherwise. onError reports the SDK error through AdReporter before failing the load.
 */
package com.zj.zjsdkplug.internal.banner;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;
import com.zj.zjsdkplug.internal.options.LoadOptions;

public class BannerAdLoader extends BaseAdLoader implements KsLoadManager.BannerAdListener {

    public static final String TAG = "--4010";

    public BannerAdLoader(AdRequestConfig requestConfig, AdSlotConfig adSlotConfig, LoadOptions callback) {
        super(requestConfig, adSlotConfig, callback);
    }

    @Override
    public void loadAd() {
        KsLoadManager mgr = KsAdSDK.getLoadManager();
        if (mgr == null) {
            onLoadFailed(992006, "渠道初始化未完成");
            return;
        }
        long placementId;
        try {
            // "12345" parses. "abc" or a null id throws NumberFormatException.
            placementId = Long.parseLong(requestConfig.placementId);
        } catch (NumberFormatException e) {
            onLoadFailed(992007, "渠道配置错误");
            return;
        }
        try {
            mgr.loadBannerAd(new KsScene.Builder(placementId).build(), this);
        } catch (Throwable e) {
            onLoadFailed(992002, ErrorMessageBuilder.build(TAG, "loadBannerAd error", e, TAG + "_"));
        }
    }

    @Override
    public void onBannerAdLoad(@Nullable KsBannerAd ksBannerAd) {
        AdLoadResult adLoadResult = null;
        if (ksBannerAd != null) {
            try {
                adLoadResult = new AdLoadResult(this, wrapAd(ksBannerAd));
            } catch (Throwable ignore) {

            }
        }
        if (adLoadResult != null) {
            onLoadSuccess(adLoadResult);
        } else {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The request is reported with type 4 and the SDK's code and message, then failed with
        // that same code.
        AdReporter.report(this.requestConfig, 4, code, msg);
        onLoadFailed(code, msg);
    }

    @Nullable
    public final AdWrapper wrapAd(KsBannerAd ksFullScreenVideoAd) {
        if (adType == 4 || adType == 5) {
            return new BannerAdAdapter(ksFullScreenVideoAd);
        }
        return null;
    }
}
