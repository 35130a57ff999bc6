/*
 * Routes ad requests from the app to a shared, static list of channel adapters. Channels are put
 * in with addChannel, then initialised together by initChannelSdks and asked for permissions on
 * the UI thread by requestPermissions2. Each load method reports a request event, hands the
 * config, the whole channel list and the listener to a loader for that ad type, and registers app
 * lifecycle tracking when it is given an Activity. Exceptions thrown before a loader returns are
 * caught and passed to the listener as a failure with ErrorResult.failed().
 */
package com.bririvan.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.platform.base.AbstractChannel;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.log.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合总管理类
 */
public class AdManager2 {
    /**
     * One list is shared by every caller and is not synchronized. Add channels before init or load
     * calls run, because adding while a loop walks the list makes its iterator throw.
     */
    public static List<AbstractChannel> channels = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this nested class, and
     * the JVM's class initialisation makes that creation happen only once.
     */
    public static class SingletonHolder {

        public static final AdManager2 INSTANCE = new AdManager2();

        public static AdManager2 getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static AdManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the live static list itself, not a copy, as a raw List; callers cast it back to
     * List<AbstractChannel>.
     */
    public static List getChannels() {
        return channels;
    }

    /**
     * Each channel gets its own try block, so one channel that throws is logged and the rest are
     * still initialised. The outer catch covers failures of the loop itself.
     */
    public void initChannelSdks(Context context, DMConfig config) {
        try {
            LogUtils2.logError("======渠道->initChannelSdk()======" + channels.size());
            for (AbstractChannel channel : channels) {
                try {
                    channel.initChannelSdk(context, config);
                } catch (Throwable t) {
                    LogUtils2.logError(channel.name() + " 渠道initChannelSdk()异常 : " + t.toString());
                }
            }
        } catch (Throwable th) {
            LogUtils2.logError("渠道initChannelSdk()异常 : " + th.toString());
        }
    }

    /**
     * A null activity does nothing. runOnUiThread runs the loop at once when already on the UI
     * thread and posts it otherwise, so the outer catch covers only the posting, not errors raised
     * inside run().
     */
    public void requestPermissions2(final Activity activity) {
        try {
            LogUtils2.logError("======渠道->requestPermissions()======");
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AbstractChannel channel : (List<AbstractChannel>) getChannels()) {
                            try {
                                channel.requestPermissions(activity);
                            } catch (Throwable t) {
                                LogUtils2.logError(channel.name() + " 渠道requestPermissions()异常 : " + t.toString());
                            }
                        }

                        // Runs once all channels have been asked. Repeat calls are harmless
                        // because registerLifecycleCallbacks returns early once its registered
                        // flag is set.
                        AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
                    }
                });
            }

        } catch (Throwable th) {
            LogUtils2.logError("渠道requestPermissions()异常 : " + th.toString());
        }
    }

    //==============================
    //       请求广告相关
    //==============================

    /**
     * 开屏广告
     */
    public void loadSplashAd(Context context, DMAdConfig config, DMSplashAdListener listener) {
        // A null context returns silently and the listener is never called.
        if (context == null) {
            return;
        }
        try {
            // The request event is reported before loading starts. A null config throws here, and
            // that is caught below and delivered as onLoadFail.
            reportTrack(context, 60002, config.getCodeId(), "上报-请求开屏广告事件->");

            SplashAdLoader loader = new SplashAdLoader();
            loader.load(context, config, channels, listener);

            // Lifecycle tracking is registered only for an Activity context; an Application
            // context skips it.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
            }
        } catch (Throwable th) {
            // Only exceptions thrown before load returns reach this block.
            if (listener != null) {
                listener.onLoadFail(ErrorResult.failed(), "开屏广告请求异常 : " + th.toString());
            }
        }
    }

    /**
     * 信息流广告
     */
    public void loadInfoFlowAd(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        if (context == null) {
            return;
        }
        try {
            reportTrack(context, 20005, config.getCodeId(), "上报-请求信息流广告事件->");

            InfoFlowAdLoader loader = new InfoFlowAdLoader();
            loader.loadTemplateAd(context, config, channels, listener);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onFailed(ErrorResult.failed(), "信息流广告请求异常 : " + th.toString());
            }
        }
    }

    /**
     * banner广告
     */
    public void loadBannerAd(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        if (context == null) {
            return;
        }
        try {
            reportTrack(context, 40001, config.getCodeId(), "上报-请求Banner广告事件->");

            BannerAdLoader loader = new BannerAdLoader();
            loader.load(context, config, channels, listener);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onFailed(ErrorResult.failed(), "Banner广告请求异常 : " + th.toString());
            }
        }
    }

    /**
     * 插屏广告
     */
    public void loadInterstitialAd(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        if (context == null) {
            return;
        }
        try {
            reportTrack(context, 50001, config.getCodeId(), "上报-请求插屏广告事件->");

            TemplateAdLoader loader = new TemplateAdLoader();
            // Interstitials have no loader of their own and go through
            // TemplateAdLoader.loadCachedTemplateAd.
            loader.loadCachedTemplateAd(context, config, channels, listener);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onFailed(ErrorResult.failed(), "插屏广告请求异常 : " + th.toString());
            }
        }
    }

    /**
     * 激励视频广告
     */
    public void loadRewardAd(Context context, DMAdConfig config, DMRewardAdListener listener) {
        if (context == null) {
            return;
        }
        try {
            // The event code depends on orientation: it stays 70001 unless OpenUtils.isVertical
            // returns true, in which case 10002 is reported.
            int tempId = 70001;
            if (OpenUtils.isVertical(context)) {
                tempId = 10002;
            }
            reportTrack(context, tempId, config.getCodeId(), "上报-请求激励视频广告事件->");

            RewardVideoAggregator aggregator = new RewardVideoAggregator();
            aggregator.loadRewardAd(context, config, channels, listener);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                AppLifecycle.registerLifecycleCallbacks(activity.getApplication());
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onLoadFail(ErrorResult.failed(), "激励视频广告请求异常 : " + th.toString());
            }
        }
    }

    /**
     * There is no duplicate check. The same channel added twice is visited twice by
     * initChannelSdks and requestPermissions2.
     */
    public void addChannel(AbstractChannel channel) {
        channels.add(channel);
    }

    /**
     * 上报广告请求事件
     */
    public final void reportTrack(Context context, int tempId, String dmCodeId, String token) {
        // The reporter gets the application context, not an Activity passed to a load method. The
        // token is the log label given by the caller, and the fifth argument is always null here.
        TrackReporter.report(context.getApplicationContext(), tempId, "https://track.example/union/rawreq",
                dmCodeId, null, token);
    }
}
