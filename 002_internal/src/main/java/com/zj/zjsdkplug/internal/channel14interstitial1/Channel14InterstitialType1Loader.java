/*
 * Loads an AdMob InterstitialAd for the slot id and stores it in interstitial before passing the
 * PlatformAd to deliver; a failed load goes to fail with AdMob's code and message. Showing reuses
 * the full-screen callback from Channel14InterstitialType2Loader.events, so show, click, close and
 * show-failure events reach this ad the same way as for the rewarded interstitial. ecpm is always
 * 0.
 */
package com.zj.zjsdkplug.internal.channel14interstitial1;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdkplug.internal.channel14interstitial2.Channel14InterstitialType2Loader;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** AdMob interstitial (platform 14, interstitial_type 1): an InterstitialAd. AdMob gives no price. */
public class Channel14InterstitialType1Loader extends PlatformAdLoader {
    public InterstitialAd interstitial;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return 0;
        }

        @Override
        public void show(Activity activity) {
            // Inside the anonymous PlatformAd, this is the ad itself, so events routes to its own
            // shown, clicked, closed and failed. The callback is attached before show is called.
            interstitial.setFullScreenContentCallback(Channel14InterstitialType2Loader.events(this));
            interstitial.show(activity);
        }
    };

    public Channel14InterstitialType1Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        InterstitialAd.load(activity, slotId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                interstitial = loaded;
                deliver(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                fail(error.getCode(), error.getMessage());
            }
        });
    }
}
