/*
 * Loads a GDT unified interstitial and exposes it through one PlatformAd wrapper. load creates the
 * UnifiedInterstitialAD with this loader as its listener and starts loading. onADReceive passes
 * the wrapper to deliver, and onNoAD passes it to error with the SDK's code and message. Exposure,
 * click and close go to the wrapper, while the caching, opening, render and leave-app callbacks
 * are left empty. The wrapper's ecpm, valid, show and destroy all use the interstitial field set
 * by load.
 */
package com.zj.zjsdkplug.internal.channel2interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/**
 * GDT interstitial (platform 2, interstitial_type 0 to 2): a UnifiedInterstitialAD. The type the
 * dispatcher gives is kept; the SDK's interstitial serves each.
 */
public class Channel2InterstitialLoader extends PlatformAdLoader implements UnifiedInterstitialADListener {
    public final int interstitialType;
    public UnifiedInterstitialAD interstitial;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return interstitial.getECPM();
        }

        @Override
        public boolean valid() {
            return interstitial.isValid();
        }

        @Override
        public void show(Activity activity) {
            // The activity argument is ignored: show takes no activity, so it relies on the one
            // passed to the constructor in load.
            interstitial.show();
        }

        @Override
        public void destroy() {
            interstitial.destroy();
        }
    };

    public Channel2InterstitialLoader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options, int interstitialType) {
        super(activity, requestConfig, slotConfig, options);
        this.interstitialType = interstitialType;
    }

    @Override
    public void load(Activity activity, String slotId) {
        // A new SDK object is made on each load and replaces the field, so the wrapper always
        // refers to the most recent request.
        interstitial = new UnifiedInterstitialAD(activity, slotId, this);
        interstitial.loadAD();
    }

    @Override
    public void onADReceive() {
        deliver(ad);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        error(ad, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        ad.shown();
    }

    @Override
    public void onADClicked() {
        ad.clicked();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        ad.closed();
    }

    /**
     * The render outcome is not reported, so delivery depends only on onADReceive.
     */
    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}
