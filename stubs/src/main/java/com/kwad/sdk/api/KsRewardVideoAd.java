// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import com.example.stubads.AdScreen;

import java.util.Map;

public class KsRewardVideoAd extends KsBaseAd {
    public RewardAdInteractionListener listener;

    public KsRewardVideoAd(long posId) {
        super(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video; it plays to its end at once, which earns the reward. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        RewardAdInteractionListener l = listener;
        AdScreen.show(activity, title(), () -> l.onAdClicked(), () -> l.onPageDismiss());
        l.onVideoPlayStart();
        AdScreen.post(() -> {
            l.onVideoPlayEnd();
            l.onRewardVerify();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long skipDurationMillis);

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> map);

        void onExtraRewardVerify(int rewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
