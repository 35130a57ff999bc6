// Stand-in for the octopus ad SDK's RewardVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.StubAds).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;
import com.example.stubads.StubAds;

/** A reward video of a slot (no ad without a price: error 40000); shown, it plays and rewards as it ends. */
public class RewardVideoAd {
    public final String slotId;
    public final RewardVideoAdListener listener;
    public boolean loaded;
    public int winPrice;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            loaded = AdScreen.price(slotId) >= 0;
            if (loaded) listener.onRewardVideoAdLoaded();
            else listener.onRewardVideoAdFailedToLoad(NativeAd.NO_AD);
        });
    }

    public int getECPM() {
        return AdScreen.price(slotId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void sendWinNotice(int price) {
        winPrice = price;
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
