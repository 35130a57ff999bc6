// Stand-in for the Beizi ad SDK's RewardedVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.beizi.fusion;

import android.app.Activity;

import com.example.stubads.AdScreen;

/** A reward video: shown, it plays to its end at once, which earns the reward. */
public class RewardedVideoAd extends BeiziAd {
    public final RewardedVideoAdListener listener;
    public String extra;
    public boolean loaded;

    public RewardedVideoAd(Activity activity, String slotId, RewardedVideoAdListener listener, long timeout, int type) {
        super(slotId, timeout, type);
        this.listener = listener;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            if (getECPM() < 0) {
                listener.onRewardedVideoAdFailedToLoad(NO_AD);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public String getCustomExtraJsonData() {
        return "beizi-" + slotId;
    }

    public void showAd(Activity activity) {
        loaded = false;
        AdScreen.show(activity, "倍孜广告 " + slotId, listener::onRewardedVideoClick, listener::onRewardedVideoAdClosed);
        listener.onRewardedVideoAdShown();
        AdScreen.post(() -> {
            listener.onRewardedVideoComplete();
            listener.onRewarded();
        });
    }
}
