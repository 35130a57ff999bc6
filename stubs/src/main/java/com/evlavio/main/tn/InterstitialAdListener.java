// Stand-in for the MK ("Turbo") ad SDK's InterstitialAdListener, which no registry serves: events
// of one interstitial ad, made for that ad and the Activity it shows in.
package com.evlavio.main.tn;

import android.app.Activity;

public abstract class InterstitialAdListener {

    public InterstitialAdListener(MKInterstitialAd ad, Activity activity) {
    }

    public abstract void onInterstitialAdLoad(String placementId);

    public abstract void onInterstitialAdLoadFail(MKError error, String placementId);

    public abstract void onInterstitialAdShow(MKAdInfo adInfo);

    public abstract void onInterstitialAdPlay(MKAdInfo adInfo);

    public abstract void onInterstitialAdEnd(MKAdInfo adInfo);

    public abstract void onInterstitialAdClick(MKAdInfo adInfo);

    public abstract void onInterstitialAdError(MKError error, String placementId);

    public abstract void onInterstitialAdDismiss(MKAdInfo adInfo);
}
