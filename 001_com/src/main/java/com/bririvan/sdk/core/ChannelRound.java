/*
 * Settles one multi-channel ad request. Each channel's answer goes to loaded, failed or cancelled,
 * and each of these counts down a latch sized to the channel count. finish then waits on the work
 * executor until the latch reaches zero or the timeout ends. It then reports the request trackers
 * (loaded and failed channels) and the bid trackers (loaded channels only), picks a winner from
 * the loaded entries through selectBiddingWinner, and posts the winner to the main thread.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.channel.BiddingManager;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.feed.ChannelAdEntry;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * One bidding round of the splash and banner loaders: every channel is asked at once; the round
 * waits for all their answers or the timeout, reports the channels asked and their bids, and
 * hands the highest bid (null: none) to the caller on the main thread.
 */
public class ChannelRound extends BiddingManager {
    /**
     * These are synchronized lists, so channel callbacks on any thread can add while finish copies
     * them; new ArrayList<>(list) copies through the wrapper's synchronized toArray.
     */
    private final List<ChannelAdEntry> loaded = Collections.synchronizedList(new ArrayList<>());
    private final List<UnionTracker.UnionDspTracker> requestTrackers = Collections.synchronizedList(new ArrayList<>());
    private final List<UnionTracker.UnionDspTracker> bidTrackers = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch pending;
    private final String tag;

    public ChannelRound(int channels, String tag) {
        this.pending = new CountDownLatch(channels);
        this.tag = tag;
    }

    /**
     * Every list update comes before countDown, so once the latch reaches zero the worker sees all
     * answers.
     */
    public void loaded(AbstractChannel channel, DMTemplateAd ad, ChannelAdTracker tracker) {
        appendBidTracker(bidTrackers, tracker, channel.name() + "->" + tag + "->");
        loaded.add(new ChannelAdEntry(channel, ad, tracker));
        requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
        pending.countDown();
    }

    public void failed(AbstractChannel channel, ChannelAdTracker tracker, String msg) {
        LogUtils2.logError(tag + "广告请求失败的渠道: " + channel.name() + " : " + msg);
        requestTrackers.add(buildBidTracker(channel.getDspId(), tracker));
        pending.countDown();
    }

    /**
     * A cancelled channel adds no request tracker, so it is left out of the request report.
     */
    public void cancelled(AbstractChannel channel, String msg) {
        LogUtils2.logError(tag + "广告请求取消的渠道: " + channel.name() + ", msg : " + msg);
        pending.countDown();
    }

    public void finish(final Context context, final int templateId, final String codeId, final long timeout,
                       final Consumer<ChannelAdEntry> result) {
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The await result is ignored: on timeout the round goes on with whatever has
                    // answered. An interrupt is swallowed and the round proceeds at once. A late
                    // answer still counts down, but once the copies below are taken it is neither
                    // reported nor considered.
                    pending.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
                // Each report is sent only when its list is non-empty, and it gets a copy, so late
                // additions cannot change a report in progress.
                if (!requestTrackers.isEmpty()) {
                    TrackReporter.report(context, templateId, "https://track.example/union/req", codeId, new ArrayList<>(requestTrackers), tag + "->广告请求渠道列表->");
                }
                if (!bidTrackers.isEmpty()) {
                    TrackReporter.report(context, templateId, "https://track.example/union/bid", codeId, new ArrayList<>(bidTrackers), tag + "->广告出价渠道列表->");
                }
                // The winner is chosen from a snapshot of the loaded entries and is null when none
                // loaded; BannerAdLoader turns null into a failure.
                final ChannelAdEntry winner = selectBiddingWinner(context, templateId, new ArrayList<>(loaded), codeId, tag + "广告");
                // Posting to the main handler makes the caller's consumer run on the main thread,
                // although the wait ran on a worker.
                ServiceLocator.getMainHandler().post(() -> result.accept(winner));
            }
        });
    }
}
