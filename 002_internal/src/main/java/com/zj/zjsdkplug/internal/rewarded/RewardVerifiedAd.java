/*
 * Wraps a loaded AdMob rewarded ad for the reward ad type. displayAd registers a full-screen
 * callback and a reward listener, and both pass SDK events to the base class's ad controller
 * through a back-reference to this wrapper. Each helper drops that reference after its final
 * event, and onDestroy cuts both links and the ad, so any SDK callback that arrives later does
 * nothing.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * Admob 激励
 */
public class RewardVerifiedAd extends RewardedAdBase {
    public static final String LOG_TAG = "-1142";
    public FullScreenCallback fullScreenCallback;
    public RewardEarnedListener rewardListener;
    public RewardedAd rewardedAd;

    public RewardVerifiedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null;
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            // The content callback is set before show so impression, click, dismissal and
            // show-failure events are delivered; after onDestroy rewardedAd is null, and the call
            // throws inside the try and is reported with code 993002.
            rewardedAd.setFullScreenContentCallback(fullScreenCallback = new FullScreenCallback(this));
            rewardedAd.show(activity, rewardListener = new RewardEarnedListener(this));
        } catch (Throwable e) {
            Logger.error(LOG_TAG, "show error", e);
            AdErrorReporter.report(e, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        rewardedAd = null;

        if (fullScreenCallback != null) {
            fullScreenCallback.owner = null;
            fullScreenCallback = null;
        }

        if (rewardListener != null) {
            rewardListener.owner = null;
            rewardListener = null;
        }
    }

    public static final class FullScreenCallback extends FullScreenContentCallback {
        /**
         * Back-reference used to reach the controller; it is cleared on dismissal or by onDestroy,
         * after which every callback here does nothing.
         */
        public RewardVerifiedAd owner;

        public FullScreenCallback(RewardVerifiedAd owner) {
            this.owner = owner;
        }

        @Override
        public void onAdShowedFullScreenContent() {}

        @Override
        public void onAdImpression() {
            if (owner != null) {
                owner.getAdController().onShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (owner != null) {
                owner.getAdController().onClick();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            if (owner != null) {
                owner.getAdController().notifyClose();
                // Clearing owner here means close is reported at most once.
                owner = null;
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (owner != null) {
                // A show failure is reported with the SDK's code.
                owner.getAdController().reportError(adError.getCode(), adError.getMessage());
            }
        }
    }

    public static final class RewardEarnedListener implements OnUserEarnedRewardListener {
        public RewardVerifiedAd owner;

        public RewardEarnedListener(RewardVerifiedAd owner) {
            this.owner = owner;
        }

        @Override
        public void onUserEarnedReward(RewardItem item) {
            if (owner == null) return;

            // The reward is verified once: owner is cleared afterwards, so a second reward
            // callback is ignored.
            owner.getAdController().onRewardVerify();
            owner = null;
        }
    }
}
