/*
 * Serves template feed ads for an ad slot. A hit in the static cache pool is returned at once and
 * removed from the pool. A miss starts one round of concurrent requests, with one worker thread
 * per channel. Each channel callback records trackers and, if the price is acceptable, adds an
 * entry to readyAds; onChannelLoadFinish counts answers and runs the round's TimerTask once every
 * channel has reported, or the timer runs it after AdConstants.LOAD_TIMEOUT. That task reports the
 * trackers, then either picks a bidding winner for the caller or, in a cache round, passes the
 * results to cacheWinningAd.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.channel.BiddingManager;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.constant.AdConstants;
import com.bririvan.sdk.feed.ChannelAdEntry;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.log.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 信息流广告加载调度（缓存池 + 并发加载 + 超时裁决 + 竞价）。
 * <p>对外暴露 {@link #loadTemplateAd}；内部包含缓存池复用、并发请求、超时处理、
 * 竞价选择及缓存补充（调用继承自竞价基类的 {@link #cacheWinningAd}）。
 */
public class InfoFlowAdLoader extends BiddingManager {

    /**
     * Entries from channels that returned a usable ad in the current round; each round replaces
     * this with a new synchronized list, and the verdict task reads it.
     */
    private List<ChannelAdEntry> readyAds;
    /**
     * Channels that have reported in the current round; it is set to null once the verdict is
     * taken, so onChannelLoadFinish ignores later answers.
     */
    private List<AbstractChannel> pendingChannels;
    /**
     * One tracker per channel answer in the round, success or failure, reported under the request
     * endpoint.
     */
    private List<UnionTracker.UnionDspTracker> requestTrackers;
    /**
     * Bid trackers filled by appendBidTracker for successful answers, reported under the bid
     * endpoint.
     */
    private List<UnionTracker.UnionDspTracker> bidTrackers;
    private ExecutorService executor;
    private Timer timer;
    /**
     * TimerTask of the newest round; callbacks and the verdict compare their own task with it, so
     * results from an older round are dropped. It is volatile because channel and timer threads
     * read it.
     */
    private volatile TimerTask currentTask;
    /**
     * Static, so the pool is shared by every loader instance in the process and outlives any
     * single call.
     */
    private static List<ChannelAdEntry> cachedAds = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());

    /**
     * 对外入口：优先复用匹配 codeId 的缓存广告（复用后即移出缓存并异步重新请求补充），
     * 缓存未命中则发起并发请求并经超时裁决后回调。
     */
    public void loadTemplateAd(final Context context, final DMAdConfig config, final List<AbstractChannel> channels, final DMLoadTemplateAdListener callback) {
        if (callback == null) {
            LogUtils2.logError("listener为空,信息流广告无法回调");
            return;
        }
        if (cachedAds == null) {
            cachedAds = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());
        }
        int target = -1;
        if (!cachedAds.isEmpty()) {
            LogUtils2.logInfo("信息流缓存池目前存在 " + cachedAds.size() + " 条广告 : " + cachedAds.toString());
            // Iterating a synchronized list needs its lock held by hand; get and size alone do not
            // keep the scan consistent.
            synchronized (cachedAds) {
                for (int i = 0; i < cachedAds.size(); i++) {
                    ChannelAdEntry entry = cachedAds.get(i);
                    // The first entry with the same codeId that is still valid wins; for a pool
                    // [slotA expired, slotB, slotA valid], a request for slotA serves index 2.
                    if (entry != null && entry.getCodeId().equals(config.getCodeId()) && entry.isValid()) {
                        DMTemplateAd item = entry.getAd();
                        if (item != null) {
                            LogUtils2.logInfo("信息流缓存池存在该广告位,渠道: " + entry.getChannelName() + " ,报价: " + entry.getPrice());
                            target = i;
                            callback.onSuccess(item);
                            break;
                        }
                    }
                }
            }
        }
        if (target != -1) {
            // The served entry leaves the pool so the same ad is not handed out again, and a
            // background round refills the pool for the next call.
            cachedAds.remove(target);
            loadCacheAsync(context, config, channels, callback);
        } else {
            LogUtils2.logInfo("信息流缓存池没有该广告位,重新请求广告");
            // isCache false: this round ends by calling the caller's listener.
            requestAds(context, config, channels, callback, false);
        }
    }

    /** 发起一轮并发请求：设置超时裁决 TimerTask，并为每个渠道启动请求任务。 */
    private void requestAds(final Context context, final DMAdConfig config, final List<AbstractChannel> channels, final DMLoadTemplateAdListener callback, boolean isCache) {
        try {
            // Pool size equals the channel count, so each channel gets its own thread; an empty
            // list makes newFixedThreadPool throw, which the catch below handles.
            final ExecutorService roundExecutor = Executors.newFixedThreadPool(channels.size());
            executor = roundExecutor;
            // Each round gets new collections; a slower older round that still answers is filtered
            // out by the currentTask check.
            pendingChannels = new ArrayList<>();
            readyAds = Collections.synchronizedList(new ArrayList<ChannelAdEntry>());
            requestTrackers = Collections.synchronizedList(new ArrayList<UnionTracker.UnionDspTracker>());
            bidTrackers = Collections.synchronizedList(new ArrayList<UnionTracker.UnionDspTracker>());
            timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Clears progress only if this task is still current, so a late timeout from
                    // an old round cannot wipe a newer round's pendingChannels.
                    synchronized (InfoFlowAdLoader.this) {
                        if (pendingChannels != null && currentTask == this) {
                            pendingChannels.clear();
                            pendingChannels = null;
                        }
                    }
                    // shutdownNow interrupts channel threads that are still loading once the
                    // verdict is being taken.
                    if (!roundExecutor.isTerminated()) {
                        roundExecutor.shutdownNow();
                    }
                    // The field is reset only if it still points at this round's pool, leaving a
                    // newer round's executor untouched.
                    if (executor == roundExecutor) {
                        executor = null;
                    }
                    if (requestTrackers != null && !requestTrackers.isEmpty()) {
                        TrackReporter.report(context, 20005, "https://track.example/union/req", config.getCodeId(), requestTrackers, "信息流->广告请求渠道列表->");
                    }
                    if (bidTrackers != null && !bidTrackers.isEmpty()) {
                        TrackReporter.report(context, 20005, "https://track.example/union/bid", config.getCodeId(), bidTrackers, "信息流->广告出价渠道列表->");
                    }
                    // A cache round has no caller waiting; its results go to cacheWinningAd, which
                    // fills the static pool.
                    if (isCache) {
                        cacheWinningAd(context, 20005, readyAds, cachedAds, config, "信息流缓存广告");
                    } else if (callback != null) {
                        if (readyAds != null && !readyAds.isEmpty()) {
                            ChannelAdEntry winner = selectBiddingWinner(context, 20005, readyAds, config.getCodeId(), "信息流广告");
                            if (winner != null) {
                                callback.onSuccess(winner.getAd());
                                // After serving a fresh winner, a cache round is started so the
                                // next call for this slot can hit the pool.
                                loadCacheAsync(context, config, channels, callback);
                            } else {
                                callback.onFailed(ErrorResult.failed(), "未请求到有效广告");
                            }
                        } else {
                            callback.onFailed(ErrorResult.failed(), "所有渠道都未请求到有效广告");
                        }
                    } else {
                        LogUtils2.logError("callback为空,信息流广告无法回调");
                    }
                }
            };
            // Set before scheduling and submitting, so callbacks from the new channel threads
            // already match currentTask.
            currentTask = task;
            timer.schedule(task, AdConstants.LOAD_TIMEOUT);
            for (AbstractChannel channel : channels) {
                roundExecutor.submit(new ChannelLoadTask(this, channel, context, config, channels, task, isCache));
            }
            // shutdown accepts no further tasks but lets the submitted ones run, so the pool ends
            // once every channel task returns.
            roundExecutor.shutdown();
        } catch (Throwable e) {
            // A failure in a cache round is only logged, because nobody waits for it.
            if (isCache) {
                LogUtils2.logError("信息流请求缓存广告出现异常 : " + e.toString());
            } else if (callback != null) {
                callback.onFailed(ErrorResult.failed(), "信息流广告load异常 : " + e.toString());
            }
        }
    }

    /** 并发任务：对单个渠道发起请求，结束后回送自身并驱动收敛。 */
    private class ChannelLoadTask implements Runnable {
        private final InfoFlowAdLoader loader;
        private final AbstractChannel channel;
        private final Context context;
        private final DMAdConfig config;
        /**
         * Full channel list of the round; its size is the number of answers onChannelLoadFinish
         * waits for.
         */
        private final List channelList;
        /**
         * The round's verdict task, used both as the round's identity and as the task to run
         * early.
         */
        private final TimerTask task;
        private final boolean isCache;

        ChannelLoadTask(InfoFlowAdLoader loader, AbstractChannel channel, Context context, DMAdConfig config, List channelList, TimerTask task, boolean isCache) {
            this.loader = loader;
            this.channel = channel;
            this.context = context;
            this.config = config;
            this.channelList = channelList;
            this.task = task;
            this.isCache = isCache;
        }

        @Override
        public void run() {
            // The channel reports back through ChannelLoadCallback, possibly from another thread.
            channel.loadChannelFeedAd(context, config, new ChannelLoadCallback(this));
        }

        private class ChannelLoadCallback implements ChannelAdRequestListener {
            private final ChannelLoadTask loadTask;

            ChannelLoadCallback(ChannelLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            @Override
            public void onSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
                // Drops answers from a round that a newer round has replaced.
                if (loadTask.task != loader.currentTask) {
                    return;
                }
                loader.appendBidTracker(loader.bidTrackers, tracker, loadTask.channel.name() + "->信息流->");
                // A third-party bid below 2 is logged and left out of readyAds, but the channel
                // still counts as finished; a price of 1 leaves the round with one answer and no
                // entry.
                if (loader.isThirdPartyChannel(loadTask.channel.name()) && ad.getBidPrice() < 2) {
                    LogUtils2.logError(loadTask.channel.name() + "->信息流广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
                } else if (loader.readyAds != null) {
                    loader.readyAds.add(new ChannelAdEntry(loadTask.channel, ad, tracker));
                }
                // The request tracker is added for every current-round answer, whatever the price.
                if (loader.requestTrackers != null) {
                    loader.requestTrackers.add(loader.buildBidTracker(loadTask.channel.getDspId(), tracker));
                }
                loader.onChannelLoadFinish(loadTask.channel, loadTask.channelList, loadTask.task, "onSuccess()");
            }

            @Override
            public void onFailed(ChannelAdTracker tracker, String msg) {
                LogUtils2.logError("信息流广告请求失败的渠道: " + loadTask.channel.name() + " , 是否是请求缓存广告 : " + loadTask.isCache);
                if (loadTask.task != loader.currentTask) {
                    return;
                }
                if (loader.requestTrackers != null) {
                    loader.requestTrackers.add(loader.buildBidTracker(loadTask.channel.getDspId(), tracker));
                }
                loader.onChannelLoadFinish(loadTask.channel, loadTask.channelList, loadTask.task, "onFailed()");
            }

            @Override
            public void onCancel(String msg) {
                LogUtils2.logError("信息流广告请求取消的渠道: " + loadTask.channel.name() + ", msg : " + msg);
                // No round check here; onChannelLoadFinish checks the task against currentTask
                // itself.
                loader.onChannelLoadFinish(loadTask.channel, loadTask.channelList, loadTask.task, "onCancel()");
            }
        }
    }

    /** 单路请求回调收敛：记录已完成渠道，集齐即取消超时定时器、直接执行 TimerTask 完成裁决。 */
    private synchronized void onChannelLoadFinish(AbstractChannel channel, List channelList, TimerTask task, String str) {
        try {
            // Counts only answers for the current round whose verdict has not been taken.
            if (task == currentTask && pendingChannels != null) {
                pendingChannels.add(channel);
                // With three channels, the third answer makes the size 3, which triggers the
                // verdict early.
                if (pendingChannels.size() == channelList.size()) {
                    LogUtils2.logInfo("信息流->" + str + "->所有渠道已请求完成,开始处理竞价");
                    pendingChannels.clear();
                    pendingChannels = null;
                    // Cancelling the Timer also ends its background thread, which has no further
                    // work this round.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null && task.cancel()) {
                        // Runs the verdict on the thread of the last callback. cancel() returns
                        // false once the timeout has started this task, so the verdict runs once.
                        task.run();
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError(str + "->信息流->onLoadFinish->异常 : " + e.toString());
        }
    }

    /** 在后台线程发起一轮缓存广告请求。 */
    private void loadCacheAsync(final Context context, final DMAdConfig config, final List<AbstractChannel> channels, final DMLoadTemplateAdListener callback) {
        // Runs on the shared work executor so the new round is set up off the caller's thread.
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils2.logError("===========信息流->开始异步请求缓存广告===========");
                requestAds(context, config, channels, callback, true);
            }
        });
    }

}
