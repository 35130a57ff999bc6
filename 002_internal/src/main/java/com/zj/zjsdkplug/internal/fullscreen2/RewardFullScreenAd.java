/*
 * Wraps a loaded FullScreenVideoAd for adType 0. It exposes availability, price and win/loss
 * notices to the bidding layer, shows the ad on a live Activity, and forwards SDK click, show and
 * close events to the wrapper's ad controller through RewardAdListener2. Closing the ad also
 * triggers the reward callback.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.lang.ref.SoftReference;

public class RewardFullScreenAd extends BaseAdWrapper {

    public static final String logTag = "-3217";

    public SoftReference<Activity> activityRef;
    public FullScreenVideoAd fullScreenAd;

    public RewardFullScreenAd(FullScreenVideoAd ad, SoftReference<Activity> refActivity) {

        this.fullScreenAd = ad;
        if (refActivity != null) {
            // A separate SoftReference is kept, so the loader's release() clearing its own
            // reference does not clear this one.
            this.activityRef = new SoftReference<>(refActivity.get());
        }

        try {
            // The request id is copied once at construction, and a throwing SDK call leaves the
            // inherited default.
            super.requestId = this.fullScreenAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {

        // The base cleanup runs first. The SDK ad is then destroyed and nulled, so bid notices,
        // price queries and availability checks later see no ad.
        super.onDestroy();

        if (this.fullScreenAd != null) {
            try {
                this.fullScreenAd.destroy();
            } catch (Throwable ignored) {
            }

            this.fullScreenAd = null;
        }
    }

    @Override
    public void onBidResult(boolean winOrLoss, @NonNull BidResult result) {

        // After onDestroy, bid results are ignored.
        if (this.fullScreenAd == null) {
            return;
        }

        if (winOrLoss) {
            this.fullScreenAd.sendWinNotice(result.firstPrice);

        } else {
            // On a loss, AdFailureMapper turns the result into a pair of strings that is sent with
            // the winning price.
            Pair<String, String> pair = AdFailureMapper.mapFailure(result);

            this.fullScreenAd.sendLossNotice(result.firstPrice, pair.first, pair.second);
        }
    }

    @Override
    public int queryEcpm() {

        // The price is 0 when the ad is gone or getPrice throws.
        int ecpm = 0;

        if (this.fullScreenAd != null) {
            try {
                ecpm = this.fullScreenAd.getPrice();
            } catch (Throwable e) {
                Logger.error(logTag, "getECPM error", e);
            }
        }

        return ecpm;
    }

    @Override
    public boolean isAvailable() {

        // The ad is available only while it exists and the SDK reports it valid.
        return (this.fullScreenAd != null && this.fullScreenAd.isValid());
    }

    @Override
    public void show(ViewGroup adContainer) {

        // The Activity stored at load time is tried first. If it is gone, finishing or destroyed,
        // the Activity hosting adContainer is used instead, under the same liveness check.
        try {
            Activity activity = null;
            if (this.activityRef != null) {
                activity = this.activityRef.get();
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }
            }
            if (activity == null) {
                // Fall back to the Activity hosting the container
                Context methodContext = adContainer.getContext();
                if (methodContext instanceof Activity) {
                    activity = (Activity) methodContext;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }

            if (activity == null) {
                // Neither Activity is usable, so the error 992012 is reported through the
                // controller instead of calling show.
                this.getAdController().reportError(992012, "Activity为空或Finished");
                return;
            }

            this.fullScreenAd.show(activity);

        } catch (Throwable e) {
            Logger.error(logTag, "showAd error", e);

            // Any exception, including one from a null container when the fallback is needed, is
            // logged and reported with 993002.
            AdErrorReporter.report(e, logTag + "_", this.getAdController(), 993002);
        }
    }

    /**
     * Listener for adType 0. It gets its RewardFullScreenAd through onAdCreated, and its event
     * methods do nothing until then.
     */
    public static final class RewardAdListener2 extends FullScreenVideoLoader.AdLoadListener {

        public RewardFullScreenAd rewardAd;

        public RewardAdListener2(FullScreenVideoLoader owner) {
            super(owner);
        }

        @Override
        public void onAdCreated(AdWrapper ad) {

            this.rewardAd = (RewardFullScreenAd) ad;
        }

        @Override
        public void onAdClicked() {

            if (this.rewardAd != null) {
                this.rewardAd.getAdController().onClick();
            }
        }

        @Override
        public void onAdClosed() {

            if (this.rewardAd != null) {
                if (this.rewardAd.rewardListener != null) {
                    // The reward listener is invoked with null on every close, before the close
                    // notice. No separate reward-completion signal is checked here.
                    this.rewardAd.rewardListener.onRewardVerify(null);
                }
                this.rewardAd.getAdController().notifyClose();

                // Clearing the reference means a repeated close callback neither rewards nor
                // notifies again.
                this.rewardAd = null;
            }
        }

        @Override
        public void onAdShown() {

            if (this.rewardAd != null) {
                this.rewardAd.getAdController().onShow();
            }
        }
    }
}
