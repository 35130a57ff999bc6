/*
 * Loads an Octopus RewardVideoAd for the slot id and adapts it to PlatformAd, with this loader as
 * the video's listener. A successful load hands the ad to deliver, and a failure code becomes a
 * fail call with a message built from it. Show, click, close and the reward callback are forwarded
 * to the ad's shown, clicked, closed and rewarded. Price and readiness come from the Octopus video
 * itself.
 */
package com.zj.zjsdkplug.internal.channel21interstitial2alt;

import android.app.Activity;

import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Octopus reward video (platform 21, interstitial_type 2, switch off): a RewardVideoAd, which rewards as it ends. */
public class Channel21InterstitialType2AltLoader extends PlatformAdLoader implements RewardVideoAdListener {
    public RewardVideoAd video;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return video.getECPM();
        }

        @Override
        public boolean valid() {
            return video.isLoaded();
        }

        @Override
        public void bid(boolean win, BidResult result) {
            // A won bid sends Octopus the first price; lost bids are not reported.
            if (win) video.sendWinNotice(result.firstPrice);
        }

        @Override
        public void show(Activity activity) {
            video.showAd(activity);
        }
    };

    public Channel21InterstitialType2AltLoader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        video = new RewardVideoAd(activity, slotId, this);
        video.loadAd();
    }

    @Override
    public void onRewardVideoAdLoaded() {
        deliver(ad);
    }

    @Override
    public void onRewardVideoAdFailedToLoad(int code) {
        fail(code, "octopus error " + code);
    }

    @Override
    public void onRewardVideoAdShown() {
        ad.shown();
    }

    @Override
    public void onRewardVideoAdClicked() {
        ad.clicked();
    }

    @Override
    public void onRewardVideoAdClosed() {
        ad.closed();
    }

    /**
     * The reward is a separate Octopus callback from close, and nothing here ties the two
     * together.
     */
    @Override
    public void onRewarded() {
        ad.rewarded();
    }
}
