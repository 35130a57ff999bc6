/*
 * Loads a Beizi InterstitialAd with the slot's timeout and adapts it to PlatformAd, using this
 * loader as the Beizi listener. onAdLoaded passes the ad to deliver. onAdFailed turns Beizi's bare
 * error code into a fail call with a message built from that code. Show, click and close are
 * forwarded to the ad. Bid results go back to Beizi for wins and losses alike, with details built
 * by AdFailureMapper from the BidResult.
 */
package com.zj.zjsdkplug.internal.channel15interstitial0;

import android.app.Activity;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Beizi interstitial (platform 15, interstitial_type 0): an InterstitialAd, told its bid result as reward2's Beizi ads are. */
public class Channel15InterstitialType0Loader extends PlatformAdLoader implements InterstitialAdListener {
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
            // Unlike the IPD DSP and Octopus loaders, a loss is reported here too, so Beizi hears
            // both auction outcomes.
            if (win) interstitial.sendWinNotificationWithInfo(AdFailureMapper.toWinInfo(result));
            else interstitial.sendLossNotificationWithInfo(AdFailureMapper.toLossInfo(result));
        }

        @Override
        public void show(Activity activity) {
            interstitial.showAd(activity);
        }

        @Override
        public void destroy() {
            interstitial.destroy();
        }
    };

    public Channel15InterstitialType0Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        // The ad is created here, so the ecpm, valid, bid, show and destroy methods above all
        // depend on load having run.
        interstitial = new InterstitialAd(activity, slotId, this, slotConfig.getTimeout());
        interstitial.loadAd();
    }

    @Override
    public void onAdLoaded() {
        deliver(ad);
    }

    @Override
    public void onAdFailed(int code) {
        fail(code, "beizi error " + code);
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
