// Stand-in for the Beizi ad SDK's RewardedVideoAdListener, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.beizi.fusion;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int code);

    void onRewardedVideoAdShown();

    void onRewardedVideoComplete();

    void onRewardedVideoClick();

    void onRewardedVideoAdClosed();

    void onRewarded();
}
