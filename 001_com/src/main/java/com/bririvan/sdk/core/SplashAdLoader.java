package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.channel.BiddingManager;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.feed.ChannelAdEntry;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Splash: asks every channel at once, waits for all of them or the splash timeout, and hands the
 * highest bid to the app on the main thread.
 */
public class SplashAdLoader extends BiddingManager {

    public void load(final Context context, final DMAdConfig config, final List<AbstractChannel> channels,
                     final DMSplashAdListener listener) {
        final List<ChannelAdEntry> loaded = Collections.synchronizedList(new ArrayList<>());
        final List<UnionTracker.UnionDspTracker> requestTrackers = Collections.synchronizedList(new ArrayList<>());
        final List<UnionTracker.UnionDspTracker> bidTrackers = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch pending = new CountDownLatch(channels.size());
        for (final AbstractChannel channel : channels) {
            channel.loadChannelSplashAd(context, config, new ChannelAdLoadListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
                    appendBidTracker(bidTrackers, tracker, channel.name() + "->开屏->");
                    loaded.add(new ChannelAdEntry(channel, ad, tracker));
                    requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
                    pending.countDown();
                }

                @Override
                public void onLoadFail(ChannelAdTracker tracker, String msg) {
                    LogUtils2.logError("开屏广告请求失败的渠道: " + channel.name() + " : " + msg);
                    requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
                    pending.countDown();
                }

                @Override
                public void onLoadCancel(String msg) {
                    LogUtils2.logError("开屏广告请求取消的渠道: " + channel.name() + ", msg : " + msg);
                    pending.countDown();
                }

                @Override
                public void onRenderSuccess(DMTemplateAd ad) {
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    LogUtils2.logError("开屏广告渲染失败的渠道: " + channel.name() + " : " + msg);
                }
            });
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    pending.await(AdConstants.splashTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                if (!requestTrackers.isEmpty()) {
                    TrackReporter.report(context, 60002, "https://track.example/union/req", config.getCodeId(), new ArrayList<>(requestTrackers), "开屏->广告请求渠道列表->");
                }
                if (!bidTrackers.isEmpty()) {
                    TrackReporter.report(context, 60002, "https://track.example/union/bid", config.getCodeId(), new ArrayList<>(bidTrackers), "开屏->广告出价渠道列表->");
                }
                final ChannelAdEntry winner = selectBiddingWinner(context, 60002, new ArrayList<>(loaded), config.getCodeId(), "开屏广告");
                ServiceLocator.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (winner != null) {
                            listener.onSuccess(winner.getAd());
                        } else {
                            listener.onLoadFail(ErrorResult.failed(), "所有渠道都未请求到有效广告");
                        }
                    }
                });
            }
        });
    }
}
