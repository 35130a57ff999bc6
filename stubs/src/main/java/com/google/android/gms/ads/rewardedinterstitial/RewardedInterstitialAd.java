// Stand-in for the Google Mobile Ads API's RewardedInterstitialAd (the part the plug-in calls),
// which no registry serves here: a rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd)
// loaded as a rewarded interstitial.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.example.stubads.AdScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedInterstitialAd extends RewardedAd {

    public RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        AdScreen.post(() -> {
            if (AdScreen.price(adUnitId) < 0) callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            else callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
        });
    }
}
