// Stand-in for the Google Mobile Ads API's RewardedAd (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded ad of an ad unit; a unit id without a price has no ad (no fill). */
public class RewardedAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdScreen.post(() -> {
            if (AdScreen.price(adUnitId) < 0) callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            else callback.onAdLoaded(new RewardedAd(adUnitId));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; it plays to its end at once, which earns the reward. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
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
        AdScreen.post(() -> rewardListener.onUserEarnedReward(new RewardItem("reward", 1)));
    }
}
