/*
 * Loads a Baidu express ad and exposes it through one PlatformAd wrapper; the banner_type 2 loader
 * subclasses it. load asks a new BaiduNativeManager for express ads with default request
 * parameters. onNativeLoad keeps the first response and passes the wrapper to deliver, while
 * onNoAd and an empty list end the load through fail. view attaches this loader as the interaction
 * listener and renders before returning the view, so exposure, click and dislike events follow.
 */
package com.zj.zjsdkplug.internal.channel4banner;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.List;

/** Baidu express ad (platform 4, banner_type 0 and 1): the SDK's template ad (ExpressResponse), rendered into its own view. */
public class Channel4BannerLoader extends PlatformAdLoader implements BaiduNativeManager.ExpressAdListener, ExpressResponse.ExpressInteractionListener {
    public ExpressResponse express;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            // ecpm passes the SDK's ECPM level through the inherited price method.
            return price(express.getECPMLevel());
        }

        @Override
        public View view(Activity activity) {
            express.setInteractionListener(Channel4BannerLoader.this);
            express.render();
            return express.getExpressAdView();
        }
    };

    public Channel4BannerLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        new BaiduNativeManager(activity, slotId).loadExpressAd(new RequestParameters.Builder().build(), this);
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> ads) {
        // A null or empty list fails with code 992008 instead of delivering, and only the first
        // response is kept.
        if (ads == null || ads.isEmpty()) {
            fail(992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        express = ads.get(0);
        deliver(ad);
    }

    @Override
    public void onNoAd(int code, String message) {
        // No-ad errors go to fail with the SDK's code, not to error with the wrapper.
        fail(code, message);
    }

    @Override
    public void onAdExposed() {
        ad.shown();
    }

    @Override
    public void onAdClick() {
        ad.clicked();
    }

    @Override
    public void onAdRenderSuccess(View view, float width, float height) {
    }

    @Override
    public void onAdDislike() {
        // A dislike closes the ad.
        ad.closed();
    }
}
