// Stand-in for the Google Mobile Ads API's InterstitialAdLoadCallback (the part the plug-in calls),
// which no registry serves here.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
