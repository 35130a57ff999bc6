/*
 * Loads a JL reward video and exposes it through one PlatformAd wrapper whose ecpm, valid, show
 * and destroy read the stored JlRewardVideo. load builds an AdCode from the slot id and asks the
 * SDK for a reward video. onRewardVideoAdLoad stores the video and passes the wrapper to deliver,
 * while onError passes it to error. show attaches this loader as the interaction listener before
 * showing, so show, click, close and reward events reach the wrapper.
 */
package com.zj.zjsdkplug.internal.channel26interstitial2;

import android.app.Activity;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlRewardVideo;
import cn.jl.ad.sdk.model.AdCode;

import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** JL reward video (platform 26, interstitial_type 2): a JlRewardVideo, which rewards as it ends. */
public class Channel26InterstitialType2Loader extends PlatformAdLoader implements JlAdNative.RewardVideoAdLoadListener, JlRewardVideo.AdInteractionListener {
    public JlRewardVideo video;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return (int) video.getEcpm();
        }

        @Override
        public boolean valid() {
            return video.isValid();
        }

        @Override
        public void show(Activity activity) {
            video.setAdInteractionListener(Channel26InterstitialType2Loader.this);
            video.showAd(activity);
        }

        @Override
        public void destroy() {
            video.destroy();
        }
    };

    public Channel26InterstitialType2Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        // Mute defaults to on: with no options the ad loads muted, otherwise options.muted
        // decides. Orientation is fixed at 1.
        AdCode code = new AdCode.Builder().setCodeId(slotId).setOrientation(1).setMute(options == null || options.muted).build();
        AdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(code, this);
    }

    @Override
    public void onRewardVideoAdLoad(JlRewardVideo rewardVideo) {
        video = rewardVideo;
        deliver(ad);
    }

    @Override
    public void onError(int code, String msg) {
        error(ad, code, msg);
    }

    @Override
    public void onAdShow() {
        ad.shown();
    }

    @Override
    public void onAdClicked() {
        ad.clicked();
    }

    @Override
    public void onAdClose() {
        ad.closed();
    }

    @Override
    public void onVideoComplete() {
    }

    /**
     * The reward is granted on the SDK's reward callback, and the result string is ignored.
     * Completion alone grants nothing, because onVideoComplete is empty.
     */
    @Override
    public void onReward(String result) {
        ad.rewarded();
    }
}
