// Stand-in for the Google Mobile Ads API's InterstitialAd (the part the plug-in calls), which no
// registry serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An interstitial of an ad unit; a unit id without a price has no ad (no fill). */
public class InterstitialAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdScreen.post(() -> {
            if (AdScreen.price(adUnitId) < 0) callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            else callback.onAdLoaded(new InterstitialAd(adUnitId));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        AdScreen.show(activity, "AdMob " + adUnitId, () -> {
            if (c != null) c.onAdClicked();
        }, () -> {
            if (c != null) c.onAdDismissedFullScreenContent();
        });
        if (c != null) {
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
        }
    }
}
