/*
 * Adapts a Kuaishou splash ad to the aggregation layer's bidding and rendering flow. loadAd stores
 * the config, listener and tracker, wraps the channel in a TemplateAd, and asks KsAdSDK for a
 * splash ad. When an ad arrives, its eCPM is turned into a bid price and passed up through
 * onLoadSuccess. The caller then drives the TemplateAd: startRender checks that the ad is still
 * enabled, showSplashAd posts a SplashViewTask to the container, and the bidding methods send the
 * auction outcome to the Kuaishou ad and to the platform reports. The public fields are the state
 * shared with SplashViewTask and SplashInteractionListener2, which reach it through the static
 * accessors below.
 */
package com.bririvan.sdk.kuaishou;

import android.content.Context;
import android.view.ViewGroup;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.base.ChannelBaseAd;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * @desc: Splash adapter of kuaishou
 */
public class SplashAdChannel extends ChannelBaseAd {

    /**
     * Tracker for the current request. It supplies the profit rate, receives the raw price, bid
     * price and bid time, and is cleared by the TemplateAd's destroy.
     */
    public ChannelAdTracker adTracker;
    public DMAdConfig adConfig;
    public ChannelAdLoadListener loadListener;
    /**
     * Set only once a load succeeds. While it is null, startRender and showAd report a render
     * failure and the two bid reports only log an error.
     */
    public KsSplashScreenAd ksAd;
    public TemplateAd templateAd;
    /**
     * Set through the TemplateAd's setSplashAdListener. SplashInteractionListener2 reads it on
     * every event, so it may still be null then and is simply skipped.
     */
    public DMTemplateAd.SplashAdListener adListener;

    /**
     * The static helpers from here on give SplashViewTask, SplashInteractionListener2 and the
     * anonymous callbacks one path to this channel's fields and to ChannelBaseAd's reporting
     * methods.
     */
    public static long currentTime() {
        return ChannelBaseAd.getTime();
    }

    public static long calcPrice(long ecpm, float profitRate) {
        return ChannelBaseAd.getPrice(ecpm, profitRate);
    }

    public static ChannelAdTracker setAdTracker(SplashAdChannel channel, ChannelAdTracker tracker) {
        channel.adTracker = tracker;
        return tracker;
    }

    public static DMTemplateAd.SplashAdListener setAdListener(SplashAdChannel channel, DMTemplateAd.SplashAdListener listener) {
        channel.adListener = listener;
        return listener;
    }

    public static ChannelAdLoadListener getLoadListener(SplashAdChannel channel) {
        return channel.loadListener;
    }

    public static KsSplashScreenAd setKsAd(SplashAdChannel channel, KsSplashScreenAd ad) {
        channel.ksAd = ad;
        return ad;
    }

    public static void reportBiddingFailed(Context context, ChannelAdTracker tracker, String msg) {
        ChannelBaseAd.platformAdBiddingFailedReport(context, tracker, msg);
    }

    public static void reportBidSuccessFor(SplashAdChannel channel, long price) {
        channel.reportBidSuccess(price);
    }

    public static void showAdFor(SplashAdChannel channel, Context context, ViewGroup adContainer) {
        channel.showAd(context, adContainer);
    }

    public static void reportLoadFailFor(SplashAdChannel channel, String msg) {
        channel.notifyLoadFail(msg);
    }

    public static KsSplashScreenAd getKsAd(SplashAdChannel channel) {
        return channel.ksAd;
    }

    public static void reportClick(Context context, ChannelAdTracker tracker, String msg) {
        ChannelBaseAd.platformAdClickReport(context, tracker, msg);
    }

    public static void reportBidFailedFor(SplashAdChannel channel, long price) {
        channel.reportBidFailed(price);
    }

    public static void failRenderFor(SplashAdChannel channel, String msg) {
        channel.notifyRenderFail(msg);
    }

    public static DMAdConfig getAdConfig(SplashAdChannel channel) {
        return channel.adConfig;
    }

    public static void reportShow(Context context, ChannelAdTracker tracker, String msg) {
        ChannelBaseAd.platformAdShowReport(context, tracker, msg);
    }

    public static TemplateAd getTemplateAd(SplashAdChannel channel) {
        return channel.templateAd;
    }

    public static void reportBiddingSuccess(Context context, ChannelAdTracker tracker, String msg) {
        ChannelBaseAd.platformAdBiddingSuccessReport(context, tracker, msg);
    }

    public static DMTemplateAd.SplashAdListener getAdListener(SplashAdChannel channel) {
        return channel.adListener;
    }

    public static ChannelAdTracker getAdTracker(SplashAdChannel channel) {
        return channel.adTracker;
    }


    /**
     * Each call overwrites the config, listener, tracker and templateAd, so one instance serves
     * one request at a time. Any exception thrown while setting up the request, such as one from
     * building the scene, is caught and reported as a load failure.
     */
    public void loadAd(Context context, ChannelAdTracker configInfo, DMAdConfig adConfig, ChannelAdLoadListener loadListener) {
        try {
            this.adConfig = adConfig;
            this.loadListener = loadListener;
            this.adTracker = configInfo;

            // 业务层封装的对象
            templateAd = new TemplateAd() {
                // Called by the business layer after a successful load. With no load listener it
                // does nothing; otherwise it marks the ad ready only if Kuaishou still reports the
                // ad as enabled.
                @Override
                public void startRender() {
                    if (getLoadListener(SplashAdChannel.this) != null) {
                        if (ksAd != null && ksAd.isAdEnable()) {
                            // 设置可展示状态
                            templateAd.setReady(true);
                            getLoadListener(SplashAdChannel.this).onRenderSuccess(templateAd);  // 通知业务层可展示
                        } else {
                            failRenderFor(SplashAdChannel.this, "开屏广告渲染失败");
                        }
                    }
                }

                @Override
                public void showSplashAd(ViewGroup adContainer) {
                    // Uses the context captured by loadAd, not one supplied at show time.
                    showAdFor(SplashAdChannel.this, context, adContainer);
                }


                @Override
                public void setSplashAdListener(DMTemplateAd.SplashAdListener adListener) {
                    setAdListener(SplashAdChannel.this, adListener);
                }

                // realCpm is first set on the Kuaishou ad as the winning bid, then the platform
                // success report is sent with whatever tracker is current.
                @Override
                public void biddingSuccess(long realCpm) {
                    // 上报竞价成功
                    reportBidSuccessFor(SplashAdChannel.this, realCpm);
                    // 开屏->竞价成功上报
                    reportBiddingSuccess(context, getAdTracker(SplashAdChannel.this), "快手->开屏->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long cpmCent, DMAdBiddingCode dmAdBiddingCode) {
                    // 上报竞价失败
                    reportBidFailedFor(SplashAdChannel.this, cpmCent);
                    // 开屏->竞价失败上报
                    reportBiddingFailed(context, getAdTracker(SplashAdChannel.this), "快手->开屏->应用层竞价失败->");
                }

                // Unlike biddingFailed, this sends no platform bidding-failed report. It reports
                // the lost bid to the Kuaishou ad and, if a list is given, appends a tracker built
                // from configInfo for the caller to send.
                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> dspTrackerList, ChannelAdTracker configInfo, long cpmCent, DMAdBiddingCode dmAdBiddingCode) {
                    // 上报竞价失败
                    reportBidFailedFor(SplashAdChannel.this, cpmCent);
                    // 组装tracker
                    if (dspTrackerList != null) {
                        UnionTracker.UnionDspTracker dspTracker = OpenUtils.createChannelTracker(configInfo, "聚合SDK->快手->开屏->组装竞价失败Tracker->");
                        dspTrackerList.add(dspTracker);
                    }
                }

                @Override
                public void destroy() {
                    // Only the tracker is dropped; ksAd and the listeners stay set. Later reports
                    // and notifyLoadFail then receive a null tracker.
                    if (getAdTracker(SplashAdChannel.this) != null) {
                        SplashAdChannel.this.adTracker = null;
                    }
                }
            };

            // Without a load manager no request is made, and the failure is reported at once.
            if (KsAdSDK.getLoadManager() != null) {

                // 构建场景
                KsScene scene = new KsScene.Builder(Long.valueOf(configInfo.getChannelCodeId())).build();

                // 调用快手请求广告
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // 广告请求失败
                        LogUtils2.error("开屏广告请求失败, code= " + code + " ,msg= " + msg);
                        // Every load callback checks the listener first, so a result that arrives
                        // with no listener is dropped silently.
                        if (getLoadListener(SplashAdChannel.this) != null) {
                            getLoadListener(SplashAdChannel.this).onLoadFail(getAdTracker(SplashAdChannel.this), msg);
                        }
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                    }

                    @Override
                    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                        if (getLoadListener(SplashAdChannel.this) != null) {
                            if (ksSplashScreenAd != null && getTemplateAd(SplashAdChannel.this) != null) {
                                // ksAd is stored before the price check, so an ad rejected for its
                                // price still stays attached to the channel.
                                ksAd = ksSplashScreenAd;
                                // 广告请求成功，通知上层
                                int ecpm = getKsAd(SplashAdChannel.this).getECPM();
                                // An eCPM below 1 never enters bidding. For example, ecpm = 0 ends
                                // here with a load failure and no tracker update.
                                if (ecpm < 1) {
                                    reportLoadFailFor(SplashAdChannel.this, "开屏广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + ecpm);
                                    return;
                                }
                                // With no tracker the profit rate stays 0. The int is widened to
                                // the float parameter of calcPrice.
                                int profitRate = 0;
                                if (getAdTracker(SplashAdChannel.this) != null) {
                                    profitRate = getAdTracker(SplashAdChannel.this).getProfitRate();
                                }
                                long cpmCent = calcPrice(ecpm, profitRate);
                                if (getAdTracker(SplashAdChannel.this) != null) {
                                    // The tracker keeps both values: price is the raw Kuaishou
                                    // eCPM in cents, bidPrice is the adjusted value, and bidTs is
                                    // when the bid was computed.
                                    getAdTracker(SplashAdChannel.this).setPrice(ecpm);
                                    getAdTracker(SplashAdChannel.this).setBidPrice(cpmCent);
                                    getAdTracker(SplashAdChannel.this).setBidTs(currentTime());
                                }
                                LogUtils2.info("开屏广告原价 = " + ecpm + " 分,扣掉利润率之后 = " + cpmCent + " 分");

                                // The bid price is set on templateAd before onLoadSuccess, so the
                                // caller already sees it while handling the success.
                                getTemplateAd(SplashAdChannel.this).setBidPrice(cpmCent);
                                getLoadListener(SplashAdChannel.this).onLoadSuccess(getTemplateAd(SplashAdChannel.this), getAdTracker(SplashAdChannel.this)); // 加载成功
                            } else {
                                reportLoadFailFor(SplashAdChannel.this, "开屏广告获取失败");
                            }
                        }
                    }
                });
            } else {
                notifyLoadFail("开屏广告控制器为空");
            }
        } catch (Throwable ex) {
            notifyLoadFail("开屏广告请求异常: " + ex);
        }
    }

    public final void showAd(Context context, ViewGroup adContainer) {
        try {
            // SplashViewTask needs all three values, so a missing one becomes a render failure
            // here. The view work is then posted to the container's thread, where any exception
            // falls outside this try.
            if (context == null || ksAd == null || adContainer == null) {
                notifyRenderFail("开屏实例化对象无法获取,展示失败");
                return;
            }
            // 投递到容器所在的UI线程中添加广告view
            adContainer.post(new SplashViewTask(this, context, adContainer));
        } catch (Throwable ex) { // 广告展示异常
            notifyRenderFail("开屏广告显示异常 : " + ex);
        }
    }

    // 上报ks竞价对象信息==竞价成功
    public final void reportBidSuccess(long realCpm) {
        try {
            if (ksAd != null) {
                // The long bid is narrowed to int; for example, 150 stays 150. The second argument
                // is always 0.
                ksAd.setBidEcpm((int) realCpm, 0L);
            } else {
                LogUtils2.error("开屏广告竞价成功上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("开屏->上报竞价成功事件异常 : " + e);
        }
    }

    // 上报ks竞价对象信息==竞价失败
    public final void reportBidFailed(long realCpm) {
        try {
            if (ksAd != null) {
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                failedReason.setWinEcpm((int) realCpm);
                // The cpmCent passed to biddingFailed is recorded in the reason object as the
                // winning eCPM.
                ksAd.reportAdExposureFailed(2, failedReason);
            } else {
                LogUtils2.error("开屏广告竞价失败上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("开屏->上报竞价失败事件异常 : " + e);
        }
    }

    /**
     * Render failures raised here always carry ErrorResult.failed() as their code, whereas
     * SplashInteractionListener2 forwards Kuaishou's own code.
     */
    public final void notifyRenderFail(String msg) {
        LogUtils2.error(msg);
        if (loadListener != null) {
            loadListener.onRenderFail(ErrorResult.failed(), msg);
        }
    }

    /**
     * Passes whatever adTracker is current, which is null after destroy.
     */
    public final void notifyLoadFail(String msg) {
        LogUtils2.error(msg);
        if (loadListener != null) {
            loadListener.onLoadFail(adTracker, msg);
        }
    }
}
