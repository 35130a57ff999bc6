/*
 * Requests one interstitial ad from the Kuaishou load manager and turns the outcome into exactly
 * one onLoadSuccess or onLoadFailed call. loadAd checks that the SDK is ready and that the
 * placement id is numeric, then passes itself as the listener. onError or onInterstitialAdLoad
 * then finishes the request. On success, the first returned ad is wrapped by createAdWrapper
 * according to adType.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.message.ErrorMessageBuilder;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoadResult;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

public class KsInterstitialLoader extends BaseAdLoader implements KsLoadManager.InterstitialAdListener {

    public static final String ERROR_TAG = "-2010";

    public KsInterstitialLoader(AdRequestConfig requestConfig,
                                AdSlotConfig adSlot,
                                LoadOptions loaderContext) {
        super(requestConfig, adSlot, loaderContext);
    }

    @Override
    public void loadAd() {
        KsLoadManager loader = KsAdSDK.getLoadManager();
        // A null manager means the SDK has not been initialised; the load stops before any request
        // is made.
        if (loader == null) {
            onLoadFailed(992006, "渠道初始化未完成");
            return;
        }

        long posId;
        try {
            // "12345" becomes 12345L; a non-numeric or null id throws NumberFormatException and
            // fails with 992007.
            posId = Long.parseLong(requestConfig.placementId);
        } catch (NumberFormatException e) {
            onLoadFailed(992007, "渠道配置错误");
            return;
        }

        try {
            loader.loadInterstitialAd(new KsScene.Builder(posId)
                            .screenOrientation(requestConfig.params.getInt("orientation", 1))
                            .build(),
                    this);
        } catch (Throwable e) {
            onLoadFailed(992002, ErrorMessageBuilder.build(ERROR_TAG, "loadInterstitialAd error", e, "-2010_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The SDK error code and message are reported with the value 4 before the same code fails
        // the load.
        AdReporter.report(requestConfig, 4, code, msg);
        onLoadFailed(code, msg);
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        // Stays true for a null or empty list, a null first element, or an exception while
        // wrapping; each of these ends in 992008.
        boolean noAd = true;
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used; any others in the list are ignored.
            KsInterstitialAd ad = list.get(0);
            if (ad != null) {
                AdLoadResult t = null;
                try {
                    AdWrapper adWrapper = createAdWrapper(ad);
                    t = new AdLoadResult(this, adWrapper);
                } catch (Throwable ignore) {
                }

                if (t != null) {
                    noAd = false;
                    onLoadSuccess(t);
                }
            }
        }

        if (noAd) {
            onLoadFailed(992008, "渠道返回为空");
        }
    }

    // Picks the wrapper class by the configured ad style; unknown styles yield null.
    public final AdWrapper createAdWrapper(KsInterstitialAd ad) {
        // adType 1 gives the standard wrapper; 2 and 3 both give the bidding wrapper.
        switch (adType) {
            case 1:
                return new KsInterstitialStandardAd(ad);
            case 2:
            case 3:
                return new KsInterstitialBiddingAd(ad);
        }
        return null;
    }
}
