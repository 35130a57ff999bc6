/*
 * Wraps one loaded full-screen video for the rewarded-ad base so its playback events reach the
 * controller. Bidding, eCPM and availability delegate to the video with null checks, and displayAd
 * registers this object as the interaction listener before showing. Compared with the interstitial
 * wrapper in the same package, it also forwards completion and skip, and on close it signals
 * reward verification before close. onDestroy destroys and nulls the video.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.jl.ad.sdk.jlapi.JlFullScreenVideo;

import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

public class FullScreenVideoWrapper extends RewardedAdBase implements JlFullScreenVideo.AdInteractionListener {
    public static final String logCode = "-3262";

    public JlFullScreenVideo videoAd;

    public FullScreenVideoWrapper(JlFullScreenVideo videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onBidResult(boolean bidSuccess, @NonNull BidResult bidResult) {
        if (videoAd != null) {
            if (bidSuccess) {
                videoAd.reportBiddingSuccess(AdFailureMapper.toWinInfo(bidResult));
            } else {
                videoAd.reportBiddingFail(AdFailureMapper.toLossInfo(bidResult));
            }
        }
    }

    @Override
    public int queryEcpm() {
        if (videoAd != null) {
            try {
                return videoAd.getEcpm();
            } catch (Throwable throwable) {
                Logger.error(logCode, "getECPM error", throwable);
            }
        }
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return videoAd != null && videoAd.isValid();
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            // The listener is set first, then showAd runs; a failure, including a null videoAd
            // after onDestroy, is logged and sent to the controller with 993002.
            videoAd.setAdInteractionListener(this);
            videoAd.showAd(activity);
        } catch (Throwable throwable) {
            Logger.error(logCode, "showAd error", throwable);
            AdErrorReporter.report(throwable, logCode + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, and errors from the video's destroy are ignored so the field
        // is still nulled.
        super.onDestroy();
        if (videoAd != null) {
            try {
                videoAd.destroy();
            } catch (Throwable ignored) {
            }
            videoAd = null;
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        // Reward verification is signalled on every close, whether the video completed or was
        // skipped, and always before notifyClose.
        getAdController().onRewardVerify();
        getAdController().notifyClose();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onVideoComplete() {
        getAdController().onComplete();
    }

    @Override
    public void onVideoSkipped() {
        getAdController().onSkip();
    }

    @Override
    public void onFullScreenVideoCached() {

    }
}
