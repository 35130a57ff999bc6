/*
 * Loads a Baidu full-screen video and exposes it through one PlatformAd wrapper whose ecpm, valid
 * and show read the stored ScreenVideoAd. load gets the ad from video(activity, slotId), which a
 * subclass can override, and starts loading. onAdLoaded passes the wrapper to deliver, and
 * onAdFailed ends the load through fail. Show, click, close and reward callbacks are forwarded to
 * the wrapper.
 */
package com.zj.zjsdkplug.internal.channel4interstitial1;

import android.app.Activity;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** Baidu full-screen video (platform 4, interstitial_type 1): a FullScreenVideoAd, which rewards as it ends. */
public class Channel4InterstitialType1Loader extends PlatformAdLoader implements RewardVideoAd.RewardVideoAdListener {
    public ScreenVideoAd video;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return price(video.getECPMLevel());
        }

        @Override
        public boolean valid() {
            return video.isReady();
        }

        @Override
        public void show(Activity activity) {
            video.show();
        }
    };

    public Channel4InterstitialType1Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    /** The SDK's video for the slot. */
    public ScreenVideoAd video(Activity activity, String slotId) {
        return new FullScreenVideoAd(activity, slotId, this);
    }

    @Override
    public void load(Activity activity, String slotId) {
        video = video(activity, slotId);
        video.load();
    }

    @Override
    public void onAdLoaded() {
        deliver(ad);
    }

    @Override
    public void onAdFailed(String reason) {
        // The SDK gives only a reason string, so the load fails with the fixed code 992002.
        fail(992002, reason);
    }

    @Override
    public void onAdShow() {
        ad.shown();
    }

    @Override
    public void onAdClick() {
        ad.clicked();
    }

    @Override
    public void onAdClose(float playScale) {
        ad.closed();
    }

    @Override
    public void playCompletion() {
        // Completion grants the reward only when the video is not a RewardVideoAd; a RewardVideoAd
        // is rewarded through onRewardVerify instead.
        if (!(video instanceof RewardVideoAd)) ad.rewarded();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // Only a verified reward is granted.
        if (rewardVerify) ad.rewarded();
    }
}
