/*
 * Wraps a loaded channel reward video for ad type 1 and forwards playback events straight to the
 * ad controller. Show is reported as soon as showRewardVideoAd returns, and skip, completion and
 * reward verification map to onSkip, onComplete and onRewardVerify. It keeps the same bid-result
 * handling as the bidding wrapper: a lost bid stores a failure reason that reportShow and
 * reportClick re-send with their flags set. onDestroy drops the ad, so later price and
 * availability queries return 0 or false.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Map;

public class KsDirectRewardVideoAd extends RewardedAdBase
        implements KsRewardVideoAd.RewardAdInteractionListener, AdBiddable {

    public static final String ERROR_CODE_PREFIX = "-1012";

    public KsRewardVideoAd rewardVideoAd;

    /**
     * Errors while reading the extra info are ignored. If there is no map or no "llsid" value,
     * requestId keeps the base class's value.
     */
    public KsDirectRewardVideoAd(KsRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        try {
            Map<String, Object> map = rewardVideoAd.getMediaExtraInfo();
            if (null != map) {
                Object result = map.get("llsid");
                if (null != result) {
                    requestId = result.toString();
                }
            }
        } catch (Throwable th) {

        }
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            // This registration must come before the show call, otherwise skip, end and reward
            // callbacks would never reach the controller.
            rewardVideoAd.setRewardAdInteractionListener(this);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getAdController().isSoundEnabled());
            try {
                // Only orientation 2 means landscape. Any exception is ignored so that the show
                // still goes ahead.
                builder.showLandscape(getAdController().getOrientation() == 2);
            } catch (Throwable th) {

            }
            rewardVideoAd.showRewardVideoAd(activity, builder.build());
            // onShow is reached only if showRewardVideoAd did not throw. It fires at call time,
            // because onVideoPlayStart is left empty here.
            getAdController().onShow();
        } catch (Throwable e) {
            Logger.error(ERROR_CODE_PREFIX, "showRewardVideoAd error", e);
            // Failures, including display after onDestroy, are reported as 993002 with the
            // "-1012_" prefix.
            AdErrorReporter.report(e, ERROR_CODE_PREFIX + "_", getAdController(), 993002);
        }
    }

    public Pair<Integer, AdExposureFailedReason> exposureFailed;

    @Override
    public void onBidResult(boolean success, @NonNull BidResult bidResult) {
        if (rewardVideoAd != null) {
            if (success) {
                // A won bid sends the ad's own eCPM together with the first price from the
                // auction.
                rewardVideoAd.setBidEcpm(rewardVideoAd.getECPM(), bidResult.firstPrice);
            } else {
                // Stored so the same reason object can be re-sent by reportShow and reportClick.
                exposureFailed = AdFailureMapper.toExposureFailure(bidResult);
                rewardVideoAd.reportAdExposureFailed(exposureFailed.first, exposureFailed.second);
            }
        }
    }

    @Override
    public int queryEcpm() {
        // Returns 0 if the ad has been destroyed or getECPM throws.
        int ecpm = 0;
        if (rewardVideoAd != null) {
            try {
                ecpm = rewardVideoAd.getECPM();
            } catch (Throwable th) {
                Logger.error(ERROR_CODE_PREFIX, "getECPM error", th);
            }
        }
        return ecpm;
    }

    @Override
    public void reportShow() {
        // Does nothing unless a bid was lost. Because the reason object is mutated, a later click
        // report also carries the show flag.
        if (exposureFailed != null && rewardVideoAd != null) {
            try {
                exposureFailed.second.setIsShow(1);
                rewardVideoAd.reportAdExposureFailed(exposureFailed.first, exposureFailed.second);
            } catch (Throwable th) {
                Logger.warn(ERROR_CODE_PREFIX, "reportAdExposureFailed error", th);
            }
        }
    }

    @Override
    public void reportClick() {
        if (exposureFailed != null && rewardVideoAd != null) {
            try {
                exposureFailed.second.setIsClick(1);
                rewardVideoAd.reportAdExposureFailed(exposureFailed.first, exposureFailed.second);
            } catch (Throwable th) {
                Logger.warn(ERROR_CODE_PREFIX, "reportAdExposureFailed error", th);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onPageDismiss() {
        getAdController().notifyClose();
    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoSkipToEnd(long skipDurationMillis) {
        getAdController().onSkip();
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        // Two errors are raised per playback failure: -9999 carrying only extra, and 993006
        // carrying "onVideoPlayError:" plus what and extra joined by "|".
        getAdController().reportError(-9999, Integer.toString(extra));
        getAdController().reportError(993006, "onVideoPlayError:" + what + "|" + extra);
    }

    @Override
    public void onVideoPlayEnd() {
        getAdController().onComplete();
    }

    @Override
    public void onRewardVerify() {
        // Unlike the bidding wrapper, reward verification goes straight to the controller, not to
        // a reward listener.
        getAdController().onRewardVerify();
    }

    @Override
    public void onRewardVerify(Map<String, Object> map) {

    }

    @Override
    public void onExtraRewardVerify(int rewardType) {

    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, isAvailable returns false and queryEcpm returns 0.
        rewardVideoAd = null;
    }
}
