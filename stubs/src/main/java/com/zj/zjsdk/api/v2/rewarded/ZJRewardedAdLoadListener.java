// Stand-in for the ZJ ad SDK's ZJRewardedAdLoadListener, which no registry serves: the result of
// a rewarded ad load.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {

    void onError(int code, String msg);

    void onAdLoaded(ZJRewardedAd rewardedAd);
}
