// Stand-in for the octopus ad SDK's RewardVideoAdListener, which no registry serves: only the members the plug-in
// calls.
package com.octopus.ad;

public interface RewardVideoAdListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoAdFailedToLoad(int code);

    void onRewardVideoAdShown();

    void onRewardVideoAdClicked();

    void onRewardVideoAdClosed();

    void onRewarded();
}
