// Stand-in for the octopus ad SDK's RewardVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.StubAds).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.StubAds;

/** A reward video of a slot (no ad without a price: error 40000); shown, it plays and rewards as it ends. */
public class RewardVideoAd extends OctopusAd {
    public final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        super(slotId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardVideoAdLoaded();
    }

    @Override
    protected void onFailed(int code) {
        listener.onRewardVideoAdFailedToLoad(code);
    }

    public void showAd(Activity activity) {
        loaded = false;
        StubAds.play(activity, "章鱼激励视频 " + slotId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                listener.onRewardVideoAdShown();
            }

            @Override
            public void clicked() {
                listener.onRewardVideoAdClicked();
            }

            @Override
            public void completed() {
                listener.onRewarded();
            }

            @Override
            public void closed(boolean completed) {
                listener.onRewardVideoAdClosed();
            }
        });
    }
}
