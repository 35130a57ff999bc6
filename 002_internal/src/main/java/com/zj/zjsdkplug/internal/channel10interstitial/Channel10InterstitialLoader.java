/*
 * Loads an IPD DSP interstitial for a slot id through the DSP load manager and exposes it as a
 * PlatformAd. The loaded DspInterstitialAd is kept in interstitial, and the ad object is handed to
 * deliver. A load error goes to fail with the DSP's code and message. Show, click and close
 * callbacks are forwarded to the ad. ecpm, valid, bid and show all read interstitial, so they need
 * a successful load first.
 */
package com.zj.zjsdkplug.internal.channel10interstitial;

import android.app.Activity;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspAdRequest;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** IPD DSP interstitial (platform 10, interstitial_type 0 and 1): a DspInterstitialAd; a won bid is told to the DSP. */
public class Channel10InterstitialLoader extends PlatformAdLoader implements DspLoadManager.InterstitialAdListener, DspInterstitialAd.InteractionListener {
    public DspInterstitialAd interstitial;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return interstitial.getEcpm();
        }

        @Override
        public boolean valid() {
            return interstitial.isValid();
        }

        @Override
        public void bid(boolean win, BidResult result) {
            // Only a win is reported to the DSP, with the second price followed by the first
            // price. A loss sends nothing.
            if (win) interstitial.onBiddingSuccess(result.subPrice, result.firstPrice);
        }

        @Override
        public void show(Activity activity) {
            // The interaction listener is attached here, just before showing, rather than at load.
            interstitial.setInteractionListener(Channel10InterstitialLoader.this);
            interstitial.showInterstitialAd(activity);
        }
    };

    public Channel10InterstitialLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        Dsp.getLoadManager().loadInterstitialAd(new DspAdRequest(slotId), this);
    }

    @Override
    public void onInterstitialAdLoad(DspInterstitialAd loaded) {
        interstitial = loaded;
        deliver(ad);
    }

    @Override
    public void onLoadError(int code, String message) {
        fail(code, message);
    }

    @Override
    public void onInterstitialAdShow() {
        ad.shown();
    }

    @Override
    public void onInterstitialAdClick() {
        ad.clicked();
    }

    @Override
    public void onInterstitialAdClose() {
        ad.closed();
    }
}
