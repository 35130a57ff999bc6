/*
 * Wraps a loaded TTFullScreenVideoAd as an interstitial. displayAd registers this object as the
 * interaction listener and shows the ad, and the SDK's show, click and close callbacks are
 * forwarded to the inherited ad controller. The ad stays available until its expiration timestamp,
 * and onDestroy drops it, so isAvailable then returns false.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.Map;

public class InterstitialVideoAd extends InterstitialAdBase implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static final String ERROR_CODE = "-2031";
    public TTFullScreenVideoAd videoAd;

    public InterstitialVideoAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
        // requestId comes from the "request_id" entry of the media extra info, and when that entry
        // is absent or reading it throws, the inherited value is kept.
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
            // Registering before the show call routes the show, click and close callbacks to this
            // object.
            videoAd.setFullScreenVideoAdInteractionListener(this);
            videoAd.showFullScreenVideoAd(activity);
        } catch (Throwable e) {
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
        // The mediation manager is destroyed first, with any Throwable swallowed, so notifyClose
        // still runs.
        try {
            if (videoAd != null && videoAd.getMediationManager() != null) {
                videoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {
        }
        getAdController().notifyClose();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
