/*
 * Loads an AdMob RewardedInterstitialAd and wraps it as a PlatformAd with no price. load stores
 * the loaded ad before handing the PlatformAd to deliver, and a failure goes to fail with AdMob's
 * code and message. At show time the ad gets the full-screen callback built by events, plus a
 * reward callback that calls rewarded. events is static and shared with the type-1 interstitial
 * loader; it turns AdMob's full-screen callbacks into the PlatformAd's shown, clicked, closed and
 * failed calls.
 */
package com.zj.zjsdkplug.internal.channel14interstitial2;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** AdMob rewarded interstitial (platform 14, interstitial_type 2): rewards when the user earns it. AdMob gives no price. */
public class Channel14InterstitialType2Loader extends PlatformAdLoader {
    public RewardedInterstitialAd rewarded;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return 0;
        }

        @Override
        public void show(Activity activity) {
            rewarded.setFullScreenContentCallback(events(this));
            // The reward item's type and amount are dropped; earning any reward just triggers
            // rewarded().
            rewarded.show(activity, item -> rewarded());
        }
    };

    public Channel14InterstitialType2Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    /** An AdMob full-screen ad's events, handed to the platform ad. */
    public static FullScreenContentCallback events(PlatformAd ad) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                ad.shown();
            }

            @Override
            public void onAdClicked() {
                ad.clicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ad.closed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // A failed show reaches the ad through failed with AdMob's code and message, a
                // path separate from closed.
                ad.failed(error.getCode(), error.getMessage());
            }
        };
    }

    @Override
    public void load(Activity activity, String slotId) {
        RewardedInterstitialAd.load(activity, slotId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd loaded) {
                rewarded = loaded;
                deliver(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                fail(error.getCode(), error.getMessage());
            }
        });
    }
}
