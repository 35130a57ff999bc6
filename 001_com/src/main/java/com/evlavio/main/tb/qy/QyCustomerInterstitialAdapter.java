/*
 * Adapts the SDK's interstitial ad to the mediation layer's custom interstitial contract. loadAd
 * builds a muted AdCode from the server-supplied "placementId", creates a JlAdNative for the
 * activity and requests an interstitial. When the load succeeds, the listener stores the ad,
 * reports a bid price under client-side bidding, reports load success and then forwards show,
 * click and close events. showAd and isReady both depend on the stored ad being non-null and
 * valid. destroyAd releases both SDK objects and clears the fields, after which isReady returns
 * false.
 */
package com.evlavio.main.tb.qy;

import android.app.Activity;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlInterstitial;
import cn.jl.ad.sdk.model.AdCode;

import com.evlavio.main.TurboLog;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class QyCustomerInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * A new instance is created on every loadAd call and is kept so that destroyAd can release it.
     */
    private JlAdNative adNative;
    /**
     * Set only by the load callback, so it is null until a load succeeds and again after
     * destroyAd.
     */
    private JlInterstitial interstitial;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap) {

         try {
             // A placementId that is not a String throws here, and the catch below reports it as a
             // load failure with code -1.
             String id = (String) serverMap.get("placementId");
             TurboLog.i("qy_TurboCustomerInterstitialAdapter loadAd---"+id);
             AdCode adCode = new AdCode.Builder()
                     .setCodeId(id)
                     .setMute(true)//设置是否播放静音
                     .build();
             adNative = AdSdk.getAdManager().createAdNative(activity);
             adNative.loadInterstitialAd(adCode, new JlAdNative.InterstitialAdLoadListener() {
                 /**
                  * 广告加载成功
                  */
                 @Override
                 public void onInterstitialAdLoad(JlInterstitial jlInterstitial) {
                     interstitial = jlInterstitial;


                     // 1: client-side bidding, report the ad's eCPM
                     if (getBiddingType() == 1) {
                         // The price defaults to "0" whenever the SDK's eCPM is not positive: an
                         // eCPM of 12.5 is sent as "12.5", while 0 or -1 is sent as "0", both in
                         // CNY.
                         String ecpm = "0";
                         double v = jlInterstitial.getEcpm();
                         if (v>0){
                             ecpm = String.valueOf(v);
                         }
                         callLoadBiddingSuccess(new BidPrice(ecpm, BidPrice.CNY));
                     }
                     // Under client-side bidding the bid price is sent before load success, so the
                     // price has already been reported when the ad counts as loaded.
                     callLoadSuccess();

                     // Interstitial show, click and close events are forwarded to the base class's
                     // video callbacks.
                     interstitial.setAdInteractionListener(new JlInterstitial.AdInteractionListener() {
                         @Override
                         public void onAdClicked() {
                             callVideoAdClick();
                         }

                         @Override
                         public void onAdShow() {
                             callVideoAdShow();
                         }

                         @Override
                         public void onAdClose() {
                             callVideoAdClosed();
                         }
                     });
                 }

                 @Override
                 public void onError(int code, String msg) {
                     TurboLog.i("jl_onInterstitialAdLoad插屏广告成功加载失败---" + msg);
                     // The SDK's own error code and message are passed through unchanged.
                     callLoadFail(new WMAdapterError(code, msg));
                 }

             });


         }catch (Throwable e){
             // String.valueOf turns a null exception message into the text "null".
             callLoadFail(new WMAdapterError(-1, String.valueOf(e.getMessage())));
         }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localMap, Map<String, Object> serverMap) {


        // When no valid ad is held, nothing is shown and no error callback is made.
        if (interstitial != null && interstitial.isValid()) {
            interstitial.showAd(activity);
        }
    }

    @Override
    public boolean isReady() {
        // This is the same condition that showAd checks before showing.
        return interstitial != null && interstitial.isValid();
    }

    @Override
    public void destroyAd() {
        if (adNative != null) {
            adNative.destroy();
        }
        // Each field is cleared after it is destroyed, so later showAd calls do nothing and
        // isReady returns false.
        adNative = null;

        if (interstitial != null) {
            interstitial.destroy();
        }
        interstitial = null;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> referBidInfo) {
        // Only the base class handles bidding results; the SDK is not told whether the ad won or
        // lost.
        super.notifyBiddingResult(isWin, price, referBidInfo);
    }
}
