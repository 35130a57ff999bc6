/*
 * Loads a template ad for an ad slot in one of two ways: it serves a matching entry from a static
 * cache shared by all loaders, or it requests every channel in parallel and picks a bidding
 * winner. requestTemplateAds starts one thread per channel and schedules a task. Each channel
 * reports through a ChannelAdListener, which records ads and trackers and then calls
 * onChannelFinished. That method runs the task early once every channel has answered; otherwise
 * the task runs at the timeout. The task reports the trackers, then either caches the winner or
 * calls back with it and starts a background cache refill on a new loader.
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
 * The type Template ad loader.
 */
public class TemplateAdLoader extends BiddingManager {

    /**
     * Ads that answered and passed the price check. It is synchronized because channel callbacks
     * add to it from worker threads, and the winner is chosen from it when the task runs.
     */
    public List<ChannelAdEntry> loadedAds;

    /**
     * One tracker for each channel that succeeded or failed; cancelled channels add none. The list
     * is reported when the task runs.
     */
    public List<UnionTracker.UnionDspTracker> requestTrackers;

    public List<UnionTracker.UnionDspTracker> bidTrackers;

    /**
     * Channels that have finished for the current request. It is set to null once the task is
     * triggered, so callbacks that arrive later are not counted.
     */
    public List<AbstractChannel> pendingChannels;

    public Timer timer;

    /**
     * The task of this loader's latest request. onChannelFinished compares a callback's task
     * against it, so a callback tied to another task does not count.
     */
    public volatile TimerTask currentTask;

    public ExecutorService executor;

    // 静态共享，所有实例一致
    public static List<ChannelAdEntry> cachedAds;

    static {
        // Shared by every loader. The scan in loadCachedTemplateAd also locks this list, so an
        // index stays valid between get and remove.
        cachedAds = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 按广告位ID加载缓存的插屏广告
     *
     * @param context     application context
     * @param config      广告位配置
     * @param callback    插屏广告回调
     * @param channelList 渠道池
     */
    public void loadCachedTemplateAd(Context context, DMAdConfig config, List<AbstractChannel> channelList, DMLoadTemplateAdListener callback) {
        if (callback == null) {
            LogUtils2.logError("listener为空,插屏广告无法回调");
            return;
        }

        if (cachedAds == null) {
            cachedAds = Collections.synchronizedList(new ArrayList<>());
        }
        int removeIndex = -1;
        if (!cachedAds.isEmpty()) {
            LogUtils2.logInfo("插屏缓存池目前存在 " + cachedAds.size() + " 条广告 : " + cachedAds.toString());
            synchronized (cachedAds) {
                for (int i = 0; i < cachedAds.size(); i++) {
                    ChannelAdEntry entry = cachedAds.get(i);
                    // An entry is served only if its code id equals the config's, isValid is true
                    // and it holds a non-null ad. The first such entry is removed before
                    // onSuccess, so no later caller is handed the same ad.
                    if (entry != null && entry.getCodeId().equals(config.getCodeId()) && entry.isValid()) {
                        DMTemplateAd ad = entry.getAd();
                        if (ad != null) {
                            LogUtils2.logInfo("插屏缓存池存在该广告位,渠道: " + entry.getChannelName() + " ,报价: " + entry.getPrice());
                            removeIndex = i;
                            cachedAds.remove(i);
                            callback.onSuccess(ad);
                            break;
                        }
                    }
                }
            }
        }
        // After a cache hit, a background request refills the cache. On a miss, the live request
        // calls back itself with isCache false, and its winner path also starts a refill.
        if (removeIndex != -1) {
            loadCachedTemplateAdAsync(context, config, channelList, callback);
        } else {
            LogUtils2.logInfo("插屏缓存池没有该广告位,重新请求广告");
            requestTemplateAds(context, config, channelList, callback, false);
        }
    }

    /**
     * 根据传入的渠道列表，并发请求插屏广告，选择竞价获胜者回调
     *
     * @param context     context
     * @param config      config
     * @param channelList channel list
     * @param callback    callback
     * @param isCache     is cache
     */
    public final void requestTemplateAds(Context context,
                                         DMAdConfig config,
                                         List<AbstractChannel> channelList,
                                         DMLoadTemplateAdListener callback,
                                         boolean isCache) {
        try {
            // One thread per channel lets all channel loads start at once. An empty channelList
            // makes newFixedThreadPool throw, and the catch below turns that into a failure
            // callback.
            executor = Executors.newFixedThreadPool(channelList.size());
            pendingChannels = new ArrayList<>();
            loadedAds = Collections.synchronizedList(new ArrayList<>());
            requestTrackers = new ArrayList<>();
            bidTrackers = new ArrayList<>();

            // The task cancels requestTimer, which it captured, rather than the field timer,
            // because onChannelFinished sets timer to null before it runs the task.
            final Timer requestTimer = new Timer();
            timer = requestTimer;
            // Runs either when LOAD_TIMEOUT elapses or from onChannelFinished once all channels
            // have finished. That path runs it only when cancel() returns true, so the task runs
            // at most once.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    requestTimer.cancel();
                    // Setting pendingChannels to null makes onChannelFinished ignore channels that
                    // answer after this point.
                    if (pendingChannels != null) {
                        pendingChannels.clear();
                        pendingChannels = null;
                    }
                    // At the timeout, shutdownNow interrupts channel loads that are still running.
                    if (executor != null && !executor.isTerminated()) {
                        executor.shutdownNow();
                        executor = null;
                    }
                    if (requestTrackers != null && !requestTrackers.isEmpty()) {
                        TrackReporter.report(context, 50001, "https://track.example/union/req", config.getCodeId(), requestTrackers, "插屏->广告请求渠道列表->");
                    }
                    if (bidTrackers != null && !bidTrackers.isEmpty()) {
                        TrackReporter.report(context, 50001, "https://track.example/union/bid", config.getCodeId(), bidTrackers, "插屏->广告出价渠道列表->");
                    }

                    // A cache request hands loadedAds to cacheWinningAd, which targets cachedAds,
                    // and never uses callback.
                    if (isCache) {
                        cacheWinningAd(context, 50001, loadedAds, cachedAds, config, "插屏缓存广告");
                    } else {
                        if (callback != null) {
                            if (loadedAds != null && !loadedAds.isEmpty()) {
                                ChannelAdEntry winner = selectBiddingWinner(context, 50001, loadedAds, config.getCodeId(), "插屏广告");
                                if (winner != null) {
                                    callback.onSuccess(winner.getAd());
                                    loadCachedTemplateAdAsync(context, config, channelList, callback);
                                } else {
                                    callback.onFailed(ErrorResult.failed(), "未请求到有效广告");
                                }
                            } else {
                                callback.onFailed(ErrorResult.failed(), "所有渠道都未请求到有效广告");
                            }
                        } else {
                            LogUtils2.logError("callback为空,插屏广告无法回调");
                        }
                    }
                }
            };
            currentTask = task;
            // The task runs after LOAD_TIMEOUT even if some channels never call back.
            timer.schedule(task, AdConstants.LOAD_TIMEOUT);

            for (AbstractChannel channel : channelList) {
                // shutdown below only stops new submissions, so every submitted channel load still
                // runs.
                executor.submit(new TemplateLoadTask(this, channel, context, config, channelList, task, isCache));
            }
            executor.shutdown();
        } catch (Throwable e) {
            if (isCache) {
                LogUtils2.logError("插屏请求缓存广告出现异常 : " + e.toString());
            } else {
                if (callback != null) {
                    callback.onFailed(ErrorResult.failed(), "插屏广告load异常 : " + e.toString());
                }
            }
        }
    }

    /**
     * on channel finished
     *
     * @param channel     channel
     * @param channelList channel list
     * @param task        task
     * @param TAG         log tag
     */
    public final synchronized void onChannelFinished(AbstractChannel channel, List<AbstractChannel> channelList, TimerTask task, String TAG) {
        try {
            if (task == currentTask && pendingChannels != null) {
                pendingChannels.add(channel);
                if (pendingChannels.size() == channelList.size()) {
                    LogUtils2.logInfo("插屏->" + TAG + "->所有渠道已请求完成,开始处理竞价");
                    pendingChannels.clear();
                    pendingChannels = null;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // cancel() returns false if the timer has already started the task, which
                    // keeps it from running twice.
                    if (task != null && task.cancel()) {
                        task.run();
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logError(TAG + "->插屏->onLoadFinish->异常 : " + e.toString());
        }
    }

    /**
     * An inner class, so its callbacks write into the lists of the loader that created it. One
     * instance exists per channel load.
     */
    public class ChannelAdListener implements ChannelAdRequestListener {

        public final TemplateLoadTask loadTask;

        public ChannelAdListener(TemplateLoadTask loadTask) {
            this.loadTask = loadTask;
        }

        @Override
        public void onSuccess(DMTemplateAd ad, ChannelAdTracker tracker) {
            appendBidTracker(bidTrackers, tracker, loadTask.channel.name() + "->插屏->");
            // Channels for which isThirdPartyChannel is true and whose price is below 2 are left
            // out of bidding; a price of 1 is only logged. The channel still counts as finished,
            // and its request tracker is still recorded.
            if (isThirdPartyChannel(loadTask.channel.name()) && ad.getBidPrice() < 2) {
                LogUtils2.logError(loadTask.channel.name() + "->插屏广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
            } else if (loadedAds != null) {
                loadedAds.add(new ChannelAdEntry(loadTask.channel, ad, tracker));
            }
            if (requestTrackers != null) {
                requestTrackers.add(buildBidTracker(loadTask.channel.getDspId(), tracker));
            }
            onChannelFinished(loadTask.channel, loadTask.channelList, loadTask.task, "onSuccess()");
        }

        @Override
        public void onFailed(ChannelAdTracker tracker, String msg) {
            LogUtils2.logError("插屏广告请求失败的渠道: " + loadTask.channel.name() + " , 是否是请求缓存广告 : " + loadTask.isCache);
            if (requestTrackers != null) {
                requestTrackers.add(buildBidTracker(loadTask.channel.getDspId(), tracker));
            }
            onChannelFinished(loadTask.channel, loadTask.channelList, loadTask.task, "onFailed()");
        }

        @Override
        public void onCancel(String msg) {
            LogUtils2.logError("插屏广告请求取消的渠道: " + loadTask.channel.name() + ", msg : " + msg);
            onChannelFinished(loadTask.channel, loadTask.channelList, loadTask.task, "onCancel()");
        }
    }

    /**
     * @Description: Load cached ad(异步)
     * @Param: context application context
     * @Param: config 广告位配置
     * @Param: callback 广告回调
     * @Param: channelList 渠道池
     */
    public final void loadCachedTemplateAdAsync(Context context, DMAdConfig config, List<AbstractChannel> channelList, DMLoadTemplateAdListener callback) {
        // 使用公共线程池异步请求 放行主线程
        // On a loader of its own, as every load is, so channels of the load before it that answer
        // after its timeout cannot reach this request's ads, trackers or completion count.
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils2.logError("===========插屏->开始异步请求缓存广告===========");
                // With isCache true, the new loader stores its winner in cachedAds instead of
                // calling callback.
                new TemplateAdLoader().requestTemplateAds(context, config, channelList, callback, true);
            }
        });
    }

}
