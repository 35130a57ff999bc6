/*
 * Wraps a loaded TTFullScreenVideoAd as a rewarded ad. displayAd registers this object as listener
 * and shows the ad, and the SDK's show, click, completion, skip and close callbacks are forwarded
 * to the inherited ad controller. onDestroy drops the ad, which makes isAvailable false.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Map;

public class RewardedVideoAd extends RewardedAdBase implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static final String ERROR_CODE = "-2032";
    public TTFullScreenVideoAd videoAd;

    public RewardedVideoAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
        // requestId is read from the "request_id" extra, and the inherited value is kept if it is
        // absent or reading throws.
        try {
            Map extraInfo = videoAd.getMediaExtraInfo();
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
    public void displayAd(@NonNull Activity activity) {
        try {
            // The listener is set before showing so every later callback lands here.
            videoAd.setFullScreenVideoAdInteractionListener(this);
            videoAd.showFullScreenVideoAd(activity);
        } catch (Throwable e) {
            // Failures are logged and reported as 993002 rather than thrown.
            Logger.error(ERROR_CODE, "showFullScreenVideoAd error", e);
            AdErrorReporter.report(e, ERROR_CODE + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoAd = null;
    }

    @Override
    public boolean isAvailable() {
        // Example: an ad whose expiration timestamp is already below the current time in
        // milliseconds is unavailable.
        return videoAd != null && videoAd.getExpirationTimestamp() > System.currentTimeMillis();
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
        // Destruction errors are swallowed so that the reward and close notifications still
        // follow.
        try {
            if (videoAd != null && videoAd.getMediationManager() != null) {
                videoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {
        }
        // The reward is verified on every close, whether the video completed or was skipped, and
        // always before the close notification.
        getAdController().onRewardVerify();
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
}
