/*
 * Adapts the SDK's splash ad to the mediation layer's custom splash contract. loadAd builds an
 * AdCode from the server-supplied "placementId", creates a JlAdNative for the activity and
 * requests a splash ad. When the load succeeds, the listener stores the ad, reports a bid price
 * under client-side bidding, reports load success and then forwards show, click and close events.
 * Unlike a plain no-op, showAd draws into the container given at show time and throws when the ad
 * is not ready or the container is null. destroyAd releases both SDK objects and clears the
 * fields.
 */
package com.evlavio.main.tb.qy;

import android.app.Activity;
import android.view.ViewGroup;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlSplash;
import cn.jl.ad.sdk.model.AdCode;

import com.evlavio.main.TurboLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public class QyCustomerSplashAdapter extends WMCustomSplashAdapter {

    /**
     * A new instance is created on every loadAd call and is kept so that destroyAd can release it.
     */
    private JlAdNative jlAdNative;
    /**
     * Set only by the load callback, so it is null until a load succeeds and again after
     * destroyAd.
     */
    private JlSplash splashAd;

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localMap, Map<String, Object> serverMap) {




        try {
            // A placementId that is not a String throws here, and the catch below reports it with
            // the adapter-load error code.
            String id = (String) serverMap.get("placementId");
            TurboLog.i("jl_onSplash_loadad:"+(String) serverMap.get("placementId"));
            jlAdNative = AdSdk.getAdManager().createAdNative(activity);
            AdCode adCode = new AdCode
                    .Builder()
                    .setCodeId(id)//广告代码位Id
                    .build();
            jlAdNative.loadSplashAd(adCode, new JlAdNative.SplashAdLoadListener() {
                @Override
                public void onSplashAdLoad(JlSplash jlSplash) {

                    splashAd = jlSplash;

                    // 1: client-side bidding, report the ad's eCPM
                    if (getBiddingType() == 1) {
                        // The price defaults to "0" when the eCPM is not positive: an eCPM of 20.0
                        // is sent as "20.0", while 0 is sent as "0", in CNY.
                        String ecpm = "0";
                        double v = jlSplash.getEcpm();
                        if (v>0){
                            ecpm = String.valueOf(v);
                        }
                        callLoadBiddingSuccess(new BidPrice(ecpm, BidPrice.CNY));
                    }
                    // Under client-side bidding the bid price is sent before load success, so the
                    // price is already reported when the ad counts as loaded.
                    callLoadSuccess();

                    splashAd.setAdInteractionListener(new JlSplash.AdInteractionListener() {
                        /**
                         * 开屏广告显示
                         */
                        @Override
                        public void onAdShow() {
                            // The SDK's onAdShow, not onAdExposure, is what reports the splash as
                            // shown.
                            callSplashAdShow();
                        }

                        /**
                         * 广告曝光
                         */
                        @Override
                        public void onAdExposure() {

                        }

                        /**
                         * 广告点击
                         */
                        @Override
                        public void onAdClicked() {
                            callSplashAdClick();
                        }

                        /**
                         * 广告关闭
                         */
                        @Override
                        public void onAdClose() {
                            callSplashAdClosed();
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {

                    // The SDK's error code and message are passed through unchanged.
                    callLoadFail(new WMAdapterError(code,msg));
                }
            });

        }catch (Throwable e){
            // String.valueOf turns a null exception message into the text "null".
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), String.valueOf(e.getMessage())));
        }

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> serverMap) {

        // The ad is drawn into the container given to this call, not into the one passed to
        // loadAd.
        if (splashAd != null && splashAd.isValid() && container != null) {
            splashAd.showAd(container);
        } else {
            // Callers must check isReady and supply a non-null container first, because a failed
            // check throws here instead of returning quietly.
            throw new RuntimeException("Abnormal use");
        }
    }

    @Override
    public boolean isReady() {
        // The container is not checked here, so this can return true even though showAd would
        // throw for a null container.
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void destroyAd() {


        if (jlAdNative != null) {
            jlAdNative.destroy();
        }
        // Each field is cleared after it is destroyed, so isReady returns false and showAd throws
        // until the next successful load.
        jlAdNative = null;

        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = null;
    }
}
