/*
 * Wraps a loaded vendor RewardedVideoAd as an InterstitialAdBase, the wrapper the loader builds
 * for ad types 2 and 3. Bid outcomes, eCPM queries and display go straight to the vendor object,
 * which is released on destroy. The nested listener gets vendor callbacks after the loader binds
 * it to this wrapper. It forwards show, click and close to the wrapper's ad controller and the
 * reward to the wrapper's rewardListener.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.beizi.fusion.RewardedVideoAd;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

public class BeiziRewardAd extends InterstitialAdBase {
    public static final String TAG = "-1151";
    public RewardedVideoAd rewardedVideoAd;


   public BeiziRewardAd(RewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
      try {
            // The vendor's custom extra JSON string becomes the request id; if reading it throws,
            // requestId keeps whatever value the base class gave it.
            this.requestId = rewardedVideoAd.getCustomExtraJsonData();
        }catch (Throwable ignored){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null){
            try {
                rewardedVideoAd.destroy();
            }catch (Throwable ignored){}
            // Cleared even when destroy throws, so afterwards isAvailable returns false and
            // onBidResult and queryEcpm stop calling the vendor.
            rewardedVideoAd = null;
        }
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        if (rewardedVideoAd != null){
            try {
                if (isWin){
                    // Win and loss info are built from the same BidResult by separate
                    // AdFailureMapper methods; any vendor or mapping error is swallowed here.
                    rewardedVideoAd.sendWinNotificationWithInfo(AdFailureMapper.toWinInfo(bidResult));
                }else {
                    rewardedVideoAd.sendLossNotificationWithInfo(AdFailureMapper.toLossInfo(bidResult));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public int queryEcpm() {
        int cpm = 0;
        if (rewardedVideoAd != null){
            try {
                // Yields 0 when the ad was already destroyed or the vendor call throws; for
                // example, after onDestroy this returns 0 without touching the vendor.
                cpm = rewardedVideoAd.getECPM();
            } catch (Throwable e) {
                Logger.error(TAG,"getECPM error",e);
            }
        }
        return cpm;
    }

    @Override
    public boolean isAvailable() {
        return rewardedVideoAd != null &&rewardedVideoAd.isLoaded();
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            rewardedVideoAd.showAd(activity);
        } catch (Throwable e) {
            Logger.error(TAG,"showAd error",e);
            // The failure is reported with the "-1151_" prefix and code 993002 against this
            // wrapper's ad controller.
            AdErrorReporter.report(e,TAG+"_", getAdController(),993002);
        }
    }

    public static final class BeiziRewardListener extends RewardAdLoader.RewardAdListener2 {
        public BeiziRewardAd ad;
        public BeiziRewardListener(RewardAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        public void bindWrapper(AdWrapper adWrapper) {
            // The loader calls this from createWrapper before it reports load success, so
            // callbacks that arrive before binding find ad null and are dropped.
            ad = (BeiziRewardAd) adWrapper;
        }

        @Override
        public void onRewardedVideoAdShown() {
            if (ad != null){
                ad.getAdController().onShow();
            }
        }

        @Override
        public void onRewardedVideoComplete() {

        }

        @Override
        public void onRewardedVideoClick() {
            if (ad != null){
                ad.getAdController().onClick();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (ad != null){
                ad.getAdController().notifyClose();
                // Dropping the wrapper after close makes any later callback on this listener do
                // nothing.
                ad = null;
            }
        }

        @Override
        public void onRewarded() {
            if (ad != null && ad.rewardListener != null){
                // The reward goes to rewardListener with a null argument, and is skipped when no
                // rewardListener is set.
                ad.rewardListener.onRewardVerify(null);
            }

        }


    }

}
