/*
 * Adapts the SDK's rewarded video ad to the mediation layer's custom reward contract. loadAd
 * builds an AdCode from the server-supplied "placementId" with an empty user id and orientation 1,
 * creates a JlAdNative for the activity and requests a rewarded video. When the load succeeds, the
 * listener stores the ad, reports a bid price under client-side bidding, reports load success and
 * then forwards show, click, close, completion and reward events. showAd and isReady require a
 * stored ad that is non-null and valid. destroyAd releases both SDK objects and clears the fields.
 */
package com.evlavio.main.tb.qy;

import android.app.Activity;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlRewardVideo;
import cn.jl.ad.sdk.model.AdCode;

import com.evlavio.main.TurboLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class QyCustomerRewardAdapter extends WMCustomRewardAdapter {

    /**
     * A new instance is created on every loadAd call and is kept so that destroyAd can release it.
     */
    private JlAdNative adNative;
    /**
     * Set only by the load callback, so it is null until a load succeeds and again after
     * destroyAd.
     */
    private JlRewardVideo rewardVideoAd;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap) {

        TurboLog.i("qy_TurboCustomerRewardAdapter loadAd---" + localMap.toString());

        try {


            // A placementId that is not a String throws here, and the exception is reported as a
            // load failure below.
            String id = (String) serverMap.get("placementId");
            AdCode adCode = new AdCode
                    .Builder()
                    .setCodeId(id)//广告ID
                    .setUserId("")
                    .setOrientation(1)
                    .build();
            adNative = AdSdk.getAdManager().createAdNative(activity);
            adNative.loadRewardVideoAd(adCode, new JlAdNative.RewardVideoAdLoadListener() {
                @Override
                public void onRewardVideoAdLoad(JlRewardVideo jlRewardVideo) {

                    rewardVideoAd = jlRewardVideo;

                    // 1: client-side bidding, report the ad's eCPM
                    if (getBiddingType() == 1) {
                        // The price defaults to "0" when the eCPM is not positive: an eCPM of 8.0
                        // is sent as "8.0", while 0 is sent as "0", in CNY.
                        String ecpm = "0";
                        double v = jlRewardVideo.getEcpm();
                        if (v>0){
                            ecpm = String.valueOf(v);
                        }
                        callLoadBiddingSuccess(new BidPrice(ecpm, BidPrice.CNY));
                    }
                    // Under client-side bidding the bid price is sent before load success, so the
                    // price is already reported when the ad counts as loaded.
                    callLoadSuccess();

                    rewardVideoAd.setAdInteractionListener(new JlRewardVideo.AdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            callVideoAdShow();
                        }

                        @Override
                        public void onAdClicked() {
                            callVideoAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            callVideoAdClosed();
                        }

                        @Override
                        public void onVideoComplete() {
                            // Playback completion is reported separately from the reward; each has
                            // its own SDK callback.
                            callVideoAdPlayComplete();
                        }

                        @Override
                        public void onReward(String result) {
                            // The call always passes true, whatever string the SDK supplies, so
                            // every onReward counts as a granted reward.
                            callVideoAdReward(true);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    // The SDK's error code and message are passed through unchanged.
                    callLoadFail(new WMAdapterError(code,msg));
                }


            });


        } catch (Throwable e) {
            e.printStackTrace();
            // Exceptions are reported with the adapter-load error code and the raw exception
            // message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }


    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localMap, Map<String, Object> serverMap) {

        // When no valid ad is held, nothing is shown and no error callback is made.
        if (rewardVideoAd != null && rewardVideoAd.isValid()) {
            rewardVideoAd.showAd(activity);
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> referBidInfo) {
        super.notifyBiddingResult(isWin, price, referBidInfo);
        // This log line runs after the base class has handled the result.
        TurboLog.i("tk_notifyBiddingResult reward 竞价结果"+isWin);
    }

    @Override
    public void destroyAd() {
        if (adNative != null) {
            adNative.destroy();
        }
        // Each field is cleared after it is destroyed, so isReady returns false and showAd does
        // nothing until the next successful load.
        adNative = null;

        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = null;
    }
}
