/*
 * Loads a Pangle reward video and exposes it through one PlatformAd wrapper whose ecpm and show
 * read the stored TTRewardVideoAd. load builds an AdSlot from the slot id and options and asks the
 * SDK for a reward video. onRewardVideoAdLoad stores the ad and passes the wrapper to deliver,
 * while onError passes it to error. The interaction listener is attached only in show, so show,
 * click, close, video-error and reward events arrive after that.
 */
package com.zj.zjsdkplug.internal.channel3interstitial2;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** Pangle reward video (platform 3, interstitial_type 2): a TTRewardVideoAd, which rewards as verified. */
public class Channel3InterstitialType2Loader extends PlatformAdLoader implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public TTRewardVideoAd video;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            // Price comes from the media extra map; a missing or non-numeric entry gives 0.
            Object price = video.getMediaExtraInfo().get("price");
            return price instanceof Number ? ((Number) price).intValue() : 0;
        }

        @Override
        public void show(Activity activity) {
            video.setRewardAdInteractionListener(Channel3InterstitialType2Loader.this);
            video.showRewardVideoAd(activity);
        }
    };

    public Channel3InterstitialType2Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        // Orientation is fixed at 1, and the user id is null when no options were given.
        AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setOrientation(1).setUserID(options == null ? null : options.userId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, this);
    }

    @Override
    public void onError(int code, String message) {
        error(ad, code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        video = ad;
        // The parameter named ad shadows the field, so this.ad is needed to deliver the wrapper
        // rather than the SDK object.
        deliver(this.ad);
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }

    @Override
    public void onAdShow() {
        ad.shown();
    }

    @Override
    public void onAdVideoBarClick() {
        ad.clicked();
    }

    @Override
    public void onAdClose() {
        ad.closed();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        // A playback error is reported to the wrapper with the fixed code 993002.
        ad.failed(993002, "video error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only a verified reward is granted; the amount, name and error details are ignored.
        if (rewardVerify) ad.rewarded();
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    }

    @Override
    public void onSkippedVideo() {
    }
}
