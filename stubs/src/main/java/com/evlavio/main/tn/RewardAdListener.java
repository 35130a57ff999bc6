// Stand-in for the MK ("Turbo") ad SDK's RewardAdListener, which no registry serves: events of
// one rewarded ad.
package com.evlavio.main.tn;

public abstract class RewardAdListener {

    public abstract void onRewardAdLoadSuccess(String placementId);

    public abstract void onRewardAdLoadError(MKError error, String placementId);

    public abstract void onRewardAdPlayStart(MKAdInfo adInfo);

    public abstract void onRewardAdPlayError(MKError error, String placementId);

    public abstract void onRewardAdPlayEnd(MKAdInfo adInfo);

    public abstract void onRewardAdClicked(MKAdInfo adInfo);

    public abstract void onRewardAdClosed(MKAdInfo adInfo);

    public abstract void onRewardSuccess(MKAdInfo adInfo);
}
