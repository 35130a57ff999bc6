/*
 * Wraps one loaded full-screen video for the generic ad base and shows it in an Activity chosen at
 * show time. show prefers the Activity kept from the loader and falls back to the container's
 * Context, rejecting any Activity that is finishing or destroyed; when none is usable it reports
 * 992012 and does not show. Interaction callbacks forward to getAdController(), and the reward is
 * delivered through rewardListener on close. onDestroy destroys the video and clears this
 * wrapper's own Activity reference.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import cn.jl.ad.sdk.jlapi.JlFullScreenVideo;

import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.lang.ref.SoftReference;

/**
 * Wrapper for adType 0. It shows into an Activity rather than into the container, and grants the
 * reward through rewardListener on close.
 */
public class RewardVideoWrapper extends BaseAdWrapper implements JlFullScreenVideo.AdInteractionListener {
    public static final String logCode = "-3263";

    public JlFullScreenVideo videoAd;
    /**
     * This is a separate SoftReference copy, so clearing it in onDestroy leaves the loader's
     * reference untouched, and the Activity can still be collected under memory pressure.
     */
    public SoftReference<Activity> activityRef;

    public RewardVideoWrapper(JlFullScreenVideo videoAd, SoftReference<Activity> activityRef) {
        this.videoAd = videoAd;
        if (activityRef != null) {
            // If the loader's referent is already gone, the copy holds null and show falls back to
            // the container.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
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
    public void show(ViewGroup container) {
        try {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
                // A kept Activity that is finishing or destroyed counts as missing, so the
                // container is tried next.
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }
            }
            // Fall back to the container's own Activity when no usable one was kept
            if (activity == null) {
                Context context = container.getContext();
                // A container whose Context is not itself an Activity gives no fallback, and the
                // show ends in the 992012 report.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }
            if (activity == null) {
                getAdController().reportError(992012, "Activity为空或Finished");
                return;
            }
            // Only reached with a live Activity; the container is used only to find one, never to
            // draw into.
            videoAd.setAdInteractionListener(this);
            videoAd.showAd(activity);
        } catch (Throwable throwable) {
            Logger.error(logCode, "showAd error", throwable);
            // Any throw is logged and reported with 993002; this includes a null container when
            // the fallback is needed and a videoAd nulled by onDestroy.
            AdErrorReporter.report(throwable, logCode + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoAd != null) {
            try {
                videoAd.destroy();
            } catch (Throwable ignored) {
            }
            videoAd = null;
        }
        if (activityRef != null) {
            // Clearing only affects this wrapper's copy; nulling the field makes a later show go
            // straight to the container fallback.
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        // The reward callback gets null and fires on every close, before the controller's close.
        // It is skipped when no rewardListener is set.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
        getAdController().notifyClose();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    /**
     * Completion and skip are not forwarded for this ad type.
     */
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoSkipped() {

    }

    @Override
    public void onFullScreenVideoCached() {

    }
}
