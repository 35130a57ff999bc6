/*
 * Loads a GDT reward video and exposes it through one PlatformAd wrapper. load creates the
 * RewardVideoAD with this loader as its listener and starts loading. onADLoad passes the wrapper
 * to deliver, and onError passes it to error with the SDK's code and message. Show, click, close
 * and reward callbacks are forwarded, while caching, exposure and completion are ignored.
 */
package com.zj.zjsdkplug.internal.channel2interstitial3;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.util.Map;

/** GDT reward video (platform 2, interstitial_type 3): a RewardVideoAD, which rewards as it ends. */
public class Channel2InterstitialType3Loader extends PlatformAdLoader implements RewardVideoADListener {
    public RewardVideoAD video;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return video.getECPM();
        }

        @Override
        public boolean valid() {
            // The video counts as valid only while the SDK reports it valid and it has not been
            // shown yet, so once it has been shown it reports invalid.
            return video.isValid() && !video.hasShown();
        }

        @Override
        public void show(Activity activity) {
            video.showAD(activity);
        }
    };

    public Channel2InterstitialType3Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        video = new RewardVideoAD(activity, slotId, this);
        video.loadAD();
    }

    @Override
    public void onADLoad() {
        deliver(ad);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        ad.shown();
    }

    @Override
    public void onADExpose() {
    }

    /**
     * The reward is granted whenever the SDK calls onReward; the map's contents are not checked.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        ad.rewarded();
    }

    @Override
    public void onADClick() {
        ad.clicked();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        ad.closed();
    }

    @Override
    public void onError(AdError adError) {
        error(ad, adError.getErrorCode(), adError.getErrorMsg());
    }
}
