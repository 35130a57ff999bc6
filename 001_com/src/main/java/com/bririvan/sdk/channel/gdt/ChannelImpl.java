/*
 * Loads GDT ads for the aggregation. Each load method resolves the slot's tracker for its own
 * template id, starts the GDT SDK on first use, and hands the request to a class for that ad kind.
 * When no tracker is found, the listener gets a cancel with a Chinese reason instead of a load.
 * Splash and reward video cancel through onLoadCancel; banner, feed and interstitial cancel
 * through onCancel. initChannelSdk is empty, because start() brings the SDK up on demand.
 */
package com.bririvan.sdk.channel.gdt;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.gdt.GdtBannerAd;
import com.bririvan.sdk.gdt.GdtInterstitialAd;
import com.bririvan.sdk.gdt.GdtNativeExpressAd;
import com.bririvan.sdk.gdt.GdtRewardVideoAd;
import com.bririvan.sdk.gdt.GdtSplashAd;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * The GDT channel (loaded by name from DMChannel.json): splash, banner, feed, interstitial and
 * reward video through the gdt ad classes. The SDK starts with the first app id the union
 * configuration gives it.
 */
public class ChannelImpl extends AbstractChannel {

    @Override
    public int getDspId() {
        // ChannelRound tags this channel's request and bid trackers with this id.
        return UnionConfig.UnionDspId.UNION_GDT_VALUE;
    }

    @Override
    public boolean sdkExists() {
        // Looks up the GDT SDK entry class by name, so the answer depends only on whether that
        // library is packaged with the app.
        return classExists("com.qq.e.comm.managers.GDTAdSdk");
    }

    @Override
    public void initChannelSdk(Context context, DMConfig config) {
    }

    /** The tracker for the slot, with the SDK started; null when the slot has no GDT position. */
    private ChannelAdTracker start(Context context, DMAdConfig adConfig, long templateId) {
        ChannelAdTracker tracker = buildTracker(adConfig, templateId);
        // isInitialized guards against a second init, so the first slot loaded fixes the app id,
        // and later slots with another app id run under it.
        if (tracker != null && !GDTAdSdk.isInitialized()) {
            GDTAdSdk.init(context.getApplicationContext(), tracker.getChannelAppId());
        }
        return tracker;
    }

    @Override
    public void loadChannelSplashAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener) {
        // Each load method passes its own template id to start(): splash 60002, banner 40001, feed
        // 20005, interstitial 50001, reward video 70001. BannerAdLoader reports its round under
        // the same 40001.
        ChannelAdTracker tracker = start(context, adConfig, 60002);
        if (tracker == null) {
            listener.onLoadCancel("GDT未配置该开屏广告位");
        } else {
            new GdtSplashAd().loadAd(context, tracker, listener);
        }
    }

    @Override
    public void loadChannelBannerAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 40001);
        if (tracker == null) {
            // This is a cancel, not a failure. ChannelRound counts such a channel down but adds no
            // request tracker, so the channel does not appear in the request report.
            listener.onCancel("GDT未配置该Banner广告位");
        } else {
            new GdtBannerAd().loadAd(context, tracker, listener);
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 20005);
        if (tracker == null) {
            listener.onCancel("GDT未配置该信息流广告位");
        } else {
            new GdtNativeExpressAd().loadAd(context, tracker, listener);
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 50001);
        if (tracker == null) {
            listener.onCancel("GDT未配置该插屏广告位");
        } else {
            // Interstitials go through loadInterstitial rather than loadAd. The reward video class
            // also receives the ad config.
            new GdtInterstitialAd().loadInterstitial(context, tracker, listener);
        }
    }

    @Override
    public void loadChannelRewardVideoAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 70001);
        if (tracker == null) {
            listener.onLoadCancel("GDT未配置该激励视频广告位");
        } else {
            new GdtRewardVideoAd().loadRewardVideo(context, tracker, adConfig, listener);
        }
    }
}
