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
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Banner: asks every channel at once, waits for all of them or the banner timeout, and hands the
 * highest bid to the app on the main thread.
 */
public class BannerAdLoader extends BiddingManager {

    public void load(final Context context, final DMAdConfig config, final List<AbstractChannel> channels,
                     final DMLoadTemplateAdListener listener) {
        final List<ChannelAdEntry> loaded = Collections.synchronizedList(new ArrayList<>());
        final List<UnionTracker.UnionDspTracker> requestTrackers = Collections.synchronizedList(new ArrayList<>());
        final List<UnionTracker.UnionDspTracker> bidTrackers = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch pending = new CountDownLatch(channels.size());
        for (final AbstractChannel channel : channels) {
            channel.loadChannelBannerAd(context, config, new ChannelAdRequestListener() {
                @Override
                public void onSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
                    appendBidTracker(bidTrackers, tracker, channel.name() + "->Banner->");
                    loaded.add(new ChannelAdEntry(channel, ad, tracker));
                    requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
                    pending.countDown();
                }

                @Override
                public void onFailed(ChannelAdTracker tracker, String msg) {
                    LogUtils2.logError("Banner广告请求失败的渠道: " + channel.name() + " : " + msg);
                    requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
                    pending.countDown();
                }

                @Override
                public void onCancel(String msg) {
                    LogUtils2.logError("Banner广告请求取消的渠道: " + channel.name() + ", msg : " + msg);
                    pending.countDown();
                }
            });
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    pending.await(AdConstants.bannerTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                if (!requestTrackers.isEmpty()) {
                    TrackReporter.report(context, 40001, "https://track.example/union/req", config.getCodeId(), new ArrayList<>(requestTrackers), "Banner->广告请求渠道列表->");
                }
                if (!bidTrackers.isEmpty()) {
                    TrackReporter.report(context, 40001, "https://track.example/union/bid", config.getCodeId(), new ArrayList<>(bidTrackers), "Banner->广告出价渠道列表->");
                }
                final ChannelAdEntry winner = selectBiddingWinner(context, 40001, new ArrayList<>(loaded), config.getCodeId(), "Banner广告");
                ServiceLocator.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (winner != null) {
                            listener.onSuccess(winner.getAd());
                        } else {
                            listener.onFailed(ErrorResult.failed(), "所有渠道都未请求到有效广告");
                        }
                    }
                });
            }
        });
    }
}
