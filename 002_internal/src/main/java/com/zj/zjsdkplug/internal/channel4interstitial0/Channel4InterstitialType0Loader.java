/*
 * Loads a Baidu express interstitial and exposes it through one PlatformAd wrapper whose ecpm,
 * valid and show read the stored ExpressInterstitialAd. load creates the ad, registers this loader
 * as its listener and starts loading. onADLoaded passes the wrapper to deliver, and onNoAd ends
 * the load through fail with the SDK's code. Exposure, click and close are forwarded to the
 * wrapper.
 */
package com.zj.zjsdkplug.internal.channel4interstitial0;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Baidu interstitial (platform 4, interstitial_type 0): an ExpressInterstitialAd. */
public class Channel4InterstitialType0Loader extends PlatformAdLoader implements ExpressInterstitialAd.ExpressInterstitialListener {
    public ExpressInterstitialAd interstitial;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            // ecpm converts the SDK's ECPM level through the inherited price method.
            return price(interstitial.getECPMLevel());
        }

        @Override
        public boolean valid() {
            return interstitial.isReady();
        }

        @Override
        public void show(Activity activity) {
            interstitial.show();
        }
    };

    public Channel4InterstitialType0Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        interstitial = new ExpressInterstitialAd(activity, slotId);
        // The listener is set before load is called, so the loaded or no-ad callbacks reach this
        // loader.
        interstitial.setLoadListener(this);
        interstitial.load();
    }

    @Override
    public void onADLoaded() {
        deliver(ad);
    }

    @Override
    public void onNoAd(int code, String message) {
        fail(code, message);
    }

    @Override
    public void onADExposed() {
        ad.shown();
    }

    @Override
    public void onAdClick() {
        ad.clicked();
    }

    @Override
    public void onAdClose() {
        ad.closed();
    }
}
