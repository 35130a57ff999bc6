/*
 * Presents an AdMob RewardedAd through the interstitial base type, used for ad types 2 and 3.
 * displayAd installs a ContentCallback that passes impression, click, dismissal and show failure
 * to the ad controller. It also forwards earned rewards to the inherited rewardListener. onDestroy
 * drops the ad and detaches the callback so later SDK events are ignored.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * Admob 插屏/全屏 Presenter
 */
public class RewardedAdPresenter extends InterstitialAdBase {
    public static final String LOG_TAG = "-1141";
    public ContentCallback contentCallback;
    public RewardedAd rewardedAd;

    public RewardedAdPresenter(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        rewardedAd = null;

        if (contentCallback != null) {
            contentCallback.owner = null;
            contentCallback = null;
        }
    }

    @Override
    public boolean isAvailable() {
        return rewardedAd != null;
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            // The callback is attached before show so no event is missed; a null rewardedAd after
            // onDestroy throws here and is reported as 993002.
            rewardedAd.setFullScreenContentCallback(contentCallback = new ContentCallback(this));
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem item) {
                    // 进到这里权益生效可以发放奖励
                    if (rewardListener != null) {
                        // Not one-shot: each reward event from the SDK calls onRewardVerify, with
                        // no reward item passed, whenever a listener is set.
                        rewardListener.onRewardVerify(null);
                    }
                }
            });
        } catch (Throwable e) {
            Logger.error(LOG_TAG, "show error", e);
            AdErrorReporter.report(e, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    public static final class ContentCallback extends FullScreenContentCallback {
        /**
         * Cleared on dismissal or by onDestroy; every callback checks it, so events after that do
         * nothing.
         */
        public RewardedAdPresenter owner;

        public ContentCallback(RewardedAdPresenter owner) {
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
                // Dropping owner after the close keeps notifyClose from firing twice.
                owner = null;
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (owner != null) {
                // A show failure is sent to the controller with the SDK's code.
                owner.getAdController().reportError(adError.getCode(), adError.getMessage());
            }
        }
    }
}
