/*
 * Loads Kuaishou ads for the aggregation in the same way as the GDT channel. A fixed template id
 * per ad kind selects the slot's tracker, the Kuaishou SDK is started once with that tracker's app
 * id, and a kind-specific adapter does the load. A missing tracker turns into a cancel with a
 * Chinese reason. Feed requests are cancelled at once, without building a tracker.
 */
package com.bririvan.sdk.channel.kuaishou;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.kuaishou.KsInterstitialAdapter;
import com.bririvan.sdk.kuaishou.KsRewardVideoAdapter;
import com.bririvan.sdk.kuaishou.SplashAdChannel;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * The Kuaishou channel (loaded by name from DMChannel.json): splash, interstitial and reward
 * video through the kuaishou adapters; it has no banner or feed. The SDK starts with the first
 * app id the union configuration gives it.
 */
public class ChannelImpl extends AbstractChannel {

    @Override
    public int getDspId() {
        // ChannelRound tags this channel's request and bid trackers with this id.
        return UnionConfig.UnionDspId.UNION_KUAISHOU_VALUE;
    }

    @Override
    public boolean sdkExists() {
        // Looks up the Kuaishou SDK entry class by name, so the answer depends only on whether
        // that library is packaged with the app.
        return classExists("com.kwad.sdk.api.KsAdSDK");
    }

    @Override
    public void initChannelSdk(Context context, DMConfig config) {
    }

    /** The tracker for the slot, with the SDK started; null when the slot has no Kuaishou position. */
    private ChannelAdTracker start(Context context, DMAdConfig adConfig, long templateId) {
        ChannelAdTracker tracker = buildTracker(adConfig, templateId);
        // The SDK is started only while getLoadManager() returns null, which is read as not yet
        // initialized. The first slot loaded therefore supplies the app id.
        if (tracker != null && KsAdSDK.getLoadManager() == null) {
            // The config sets only the app id; every other SdkConfig option keeps its builder
            // default.
            KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(tracker.getChannelAppId()).build());
        }
        return tracker;
    }

    @Override
    public void loadChannelSplashAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener) {
        // Template ids are splash 60002, interstitial 50001 and reward video 70001, the same as
        // the GDT channel uses.
        ChannelAdTracker tracker = start(context, adConfig, 60002);
        if (tracker == null) {
            listener.onLoadCancel("快手未配置该开屏广告位");
        } else {
            // The splash and reward video adapters also receive the ad config; the interstitial
            // adapter gets only the tracker.
            new SplashAdChannel().loadAd(context, tracker, adConfig, listener);
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        // Cancelled before start(), so no tracker is built and the SDK is not started for a feed
        // request.
        listener.onCancel("该渠道未接入信息流广告");
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 50001);
        if (tracker == null) {
            listener.onCancel("快手未配置该插屏广告位");
        } else {
            new KsInterstitialAdapter().loadAd(context, tracker, listener);
        }
    }

    @Override
    public void loadChannelRewardVideoAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener listener) {
        ChannelAdTracker tracker = start(context, adConfig, 70001);
        if (tracker == null) {
            listener.onLoadCancel("快手未配置该激励视频广告位");
        } else {
            new KsRewardVideoAdapter().loadAd(context, tracker, adConfig, listener);
        }
    }
}
