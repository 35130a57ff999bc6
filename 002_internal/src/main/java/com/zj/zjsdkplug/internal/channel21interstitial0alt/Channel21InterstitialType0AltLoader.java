/*
 * Loads an Octopus InterstitialAd for the slot id, with this loader as its listener, and exposes
 * it as a PlatformAd. A successful load passes the ad to deliver. A failed load reaches fail with
 * only Octopus's code, from which the message is built. Shown, clicked and closed callbacks are
 * forwarded to the ad, and price and readiness come from the Octopus ad's getECPM and isLoaded.
 */
package com.zj.zjsdkplug.internal.channel21interstitial0alt;

import android.app.Activity;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Octopus interstitial (platform 21, interstitial_type 0, switch off): an InterstitialAd. */
public class Channel21InterstitialType0AltLoader extends PlatformAdLoader implements InterstitialAdListener {
    public InterstitialAd interstitial;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return interstitial.getECPM();
        }

        @Override
        public boolean valid() {
            return interstitial.isLoaded();
        }

        @Override
        public void bid(boolean win, BidResult result) {
            // Only wins are reported, with the auction's first price; a loss sends no notice to
            // Octopus.
            if (win) interstitial.sendWinNotice(result.firstPrice);
        }

        @Override
        public void show(Activity activity) {
            interstitial.show(activity);
        }
    };

    public Channel21InterstitialType0AltLoader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        // The listener is given at construction, before loadAd. Every PlatformAd method reads
        // interstitial, so they need load to have run.
        interstitial = new InterstitialAd(activity, slotId, this);
        interstitial.loadAd();
    }

    @Override
    public void onAdLoaded() {
        deliver(ad);
    }

    @Override
    public void onAdFailedToLoad(int code) {
        fail(code, "octopus error " + code);
    }

    @Override
    public void onAdShown() {
        ad.shown();
    }

    @Override
    public void onAdClick() {
        ad.clicked();
    }

    @Override
    public void onAdClosed() {
        ad.closed();
    }
}
