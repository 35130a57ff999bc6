package com.zj.zjsdkplug.internal.banner;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.format.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadResult;
import com.zj.zjsdkplug.internal.load.AdRequestConfig;
import com.zj.zjsdkplug.internal.ad.AdWrapper;
import com.zj.zjsdkplug.internal.ad.BaseAdLoader;
import com.zj.zjsdkplug.internal.config.AdSlotConfig;
import com.zj.zjsdkplug.internal.listener.LoadCallback;

/**
 * Loads one KsAdSDK banner and reports the outcome through the base loader's success or fail path.
 * This class is also the SDK listener.
 */
public class BannerAdLoader extends BaseAdLoader implements KsLoadManager.BannerAdListener {

    public static final String TAG = "--4010";

    public BannerAdLoader(AdRequestConfig requestConfig, AdSlotConfig adSlotConfig, LoadCallback callback) {
        super(requestConfig, adSlotConfig, callback);
    }

    @Override
    public void load() {
        KsLoadManager mgr = KsAdSDK.getLoadManager();
        // A null load manager means the SDK has not been initialised, so the load stops with
        // 992006.
        if (mgr == null) {
            fail(992006, "渠道初始化未完成");
            return;
        }
        long placementId;
        try {
            // The placement id must parse as a long. Non-numeric or empty text fails with 992007.
            placementId = Long.parseLong(requestConfig.placementId);
        } catch (NumberFormatException e) {
            fail(992007, "渠道配置错误");
            return;
        }
        try {
            // Results arrive later in onBannerAdLoad or onError. Only a synchronous throw is
            // reported here, as 992002.
            mgr.loadBannerAd(new KsScene.Builder(placementId).build(), this);
        } catch (Throwable e) {
            fail(992002, ErrorMessageBuilder.build(TAG, "loadBannerAd error", e, TAG + "_"));
        }
    }

    @Override
    public void onBannerAdLoad(@Nullable KsBannerAd ksBannerAd) {
        AdLoadResult adLoadResult = null;
        if (ksBannerAd != null) {
            try {
                // Wrapping exceptions are swallowed, so a null ad and a throwing wrap both end in
                // 992008.
                adLoadResult = new AdLoadResult(this, wrapAd(ksBannerAd));
            } catch (Throwable ignore) {

            }
        }
        if (adLoadResult != null) {
            notifySuccess(adLoadResult);
        } else {
            fail(992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The error is reported first, then passed on with the SDK's own code and message.
        AdReporter.report(this.requestConfig, 4, code, msg);
        fail(code, msg);
    }

    @Nullable
    public final AdWrapper wrapAd(KsBannerAd ksFullScreenVideoAd) {
        // Only ad types 4 and 5 get an adapter. Other types get null.
        if (adType == 4 || adType == 5) {
            return new BannerAdAdapter(ksFullScreenVideoAd);
        }
        return null;
    }
}
