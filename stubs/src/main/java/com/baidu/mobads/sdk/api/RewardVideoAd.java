// Stand-in for the Baidu ad SDK's RewardVideoAd, which no registry serves: only the members the
// plug-in calls; a video (ScreenVideoAd) that verifies its reward as it ends.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends ScreenVideoAd {

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(context, adPlaceId, new ScreenVideoAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailed(String reason) {
                listener.onAdFailed(reason);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                listener.onAdClose(playScale);
            }

            @Override
            public void playCompletion() {
                listener.playCompletion();
                listener.onRewardVerify(true);
            }
        });
    }

    public interface RewardVideoAdListener extends ScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
