/*
 * Shows a TTFullScreenVideoAd for a splash placement. show picks an activity, registers this
 * object as listener and starts the full-screen ad. The SDK callbacks then go to the inherited
 * controller, and on close the inherited rewardListener is also called when it is set. onDestroy
 * drops both the ad and the activity reference.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;
import java.util.Map;

public class SplashVideoAd extends BaseAdWrapper implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static final String ERROR_CODE = "-2033";
    public TTFullScreenVideoAd videoAd;
    public SoftReference<Activity> activityRef;

    public SplashVideoAd(TTFullScreenVideoAd videoAd, SoftReference<Activity> activityRef) {
        this.videoAd = videoAd;
        if (activityRef != null) {
            // The referent is copied into a new SoftReference, so clearing it in onDestroy leaves
            // the loader's reference intact.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            // requestId is taken from the "request_id" extra, and the inherited value is kept if
            // it is missing or reading throws.
            Map extraInfo = this.videoAd.getMediaExtraInfo();
            if (extraInfo != null) {
                Object id = extraInfo.get("request_id");
                if (id != null) {
                    requestId = id.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show(ViewGroup adContainer) {
        // adContainer is used only for its context, and nothing is added to it.
        try {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
                // The held activity is tried first and is dropped when it has been collected, is
                // finishing or is destroyed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
            // Fall back to the container's activity
            if (activity == null) {
                // A null container throws here, and the exception is caught below and reported as
                // 993002.
                Context context = adContainer.getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }
            // With neither activity usable, the error goes to the controller and the ad is not
            // shown.
            if (activity == null) {
                getAdController().reportError(992012, "Activity为空或Finished");
                return;
            }
            // The listener is registered before showing so the show, click and close callbacks
            // reach this object.
            videoAd.setFullScreenVideoAdInteractionListener(this);
            videoAd.showFullScreenVideoAd(activity);
        } catch (Throwable e) {
            Logger.error(ERROR_CODE, "showSplashView error", e);
            AdErrorReporter.report(e, ERROR_CODE + "_", getAdController(), 993002);
        }
    }

    @Override
    public boolean isAvailable() {
        // There is no expiration check, so the ad counts as available until onDestroy clears it.
        return videoAd != null;
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onAdVideoBarClick() {
        getAdController().onClick();
    }

    @Override
    public void onAdClose() {
        // Destruction errors are swallowed so that the reward and close notifications still run.
        try {
            if (videoAd != null && videoAd.getMediationManager() != null) {
                videoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {
        }
        // rewardListener receives null on every close, whether the video completed or was skipped.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
        getAdController().notifyClose();
    }

    @Override
    public void onVideoComplete() {
        getAdController().onComplete();
    }

    @Override
    public void onSkippedVideo() {
        getAdController().onSkip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoAd = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
