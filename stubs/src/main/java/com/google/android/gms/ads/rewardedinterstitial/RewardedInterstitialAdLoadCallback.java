// Stand-in for the Google Mobile Ads API's RewardedInterstitialAdLoadCallback (the part the
// plug-in calls), which no registry serves here.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
