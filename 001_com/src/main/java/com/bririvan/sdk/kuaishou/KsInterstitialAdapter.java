/*
 * Loads one interstitial ad through the Kuaishou SDK and wraps it in a TemplateAd that the caller
 * uses to show the ad and report bidding results. loadAd stores the tracker and request listener,
 * builds the TemplateAd, and then asks the SDK load manager for ads. The load callback keeps the
 * first ad in interstitialAd and rejects it if its eCPM is under 1 cent. Otherwise it records
 * prices on the tracker and hands the TemplateAd to the request listener. Showing, bid reporting
 * and the click, show and close events all read the shared interstitialAd, tracker and
 * interactionListener fields, so they only act once a load has stored an ad.
 */
package com.bririvan.sdk.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.base.ChannelBaseAd;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * 快手适配器
 * 插屏广告
 */
public class KsInterstitialAdapter extends ChannelBaseAd {

    // 广告跟踪对象
    public ChannelAdTracker tracker;

    // 广告事件监听
    public DMTemplateAd.AdInteractionListener interactionListener;

    // 原始广告对象
    public KsInterstitialAd interstitialAd;

    // 成功错误监听
    public ChannelAdRequestListener requestListener;

    // 广告对象
    public TemplateAd templateAd;

    /**
     * Starts an asynchronous load whose outcome comes back only through listener, as onLoadSuccess
     * with the TemplateAd or as onFailed through onError. Any throw during setup, such as a null
     * tracker when the scene is built, is caught at the end and reported as a failure, so the
     * caller never receives an exception.
     */
    public void loadAd(final Context context, ChannelAdTracker tracker, ChannelAdRequestListener listener) {
        try {
            // 保存数据对象
            this.requestListener = listener;
            this.tracker = tracker;

            // 具体广告对象
            templateAd = new TemplateAd() {

                @Override
                public void setInteractionAdListener(DMTemplateAd.AdInteractionListener adListener) {
                    // 保存到本地
                    interactionListener = adListener;
                }

                @Override
                public void showInteractionAd(final Activity activity) {
                    // When checkActivity rejects the activity, nothing is shown and no failure is
                    // reported to the listener.
                    if (OpenUtils.checkActivity(activity)) {
                        // 主线程执行
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (interstitialAd != null) {

                                        // 设置广告交互监听
                                        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                                            @Override
                                            public void onAdClicked() {
                                                LogUtils2.info("插屏广告点击");
                                                // Uses the adapter's tracker field, which destroy
                                                // may already have set to null by the time of a
                                                // click.
                                                platformAdClickReport(activity.getApplicationContext(), KsInterstitialAdapter.this.tracker, "快手->插屏->点击上报->");
                                                if (interactionListener != null) {
                                                    interactionListener.onAdClick();
                                                }
                                            }

                                            @Override
                                            public void onAdShow() {
                                                LogUtils2.info("插屏广告展示");
                                                // The exposure is reported to the platform before
                                                // the app listener is called, so the report happens
                                                // even when interactionListener is null.
                                                platformAdShowReport(activity.getApplicationContext(), KsInterstitialAdapter.this.tracker, "快手->插屏->曝光上报->");
                                                if (interactionListener != null) {
                                                    interactionListener.onAdShow();
                                                }
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                LogUtils2.info("插屏广告关闭");
                                                // Only click, show and close reach the app listener;
                                                // the page, video and skip events below are only
                                                // logged.
                                                if (interactionListener != null) {
                                                    interactionListener.onAdClose();
                                                }
                                            }

                                            @Override
                                            public void onPageDismiss() {
                                                LogUtils2.info("插屏广告页面关闭");
                                            }

                                            @Override
                                            public void onVideoPlayStart() {
                                                LogUtils2.info("插屏广告视频开始播放");
                                            }

                                            @Override
                                            public void onVideoPlayEnd() {
                                                LogUtils2.info("插屏广告视频播放完成");
                                            }

                                            @Override
                                            public void onVideoPlayError(int arg1, int arg2) {
                                                LogUtils2.error("插屏广告视频播放出错, arg1 = " + arg1 + " , arg2 = " + arg2);
                                            }

                                            @Override
                                            public void onSkippedVideo() {
                                                LogUtils2.info("插屏广告跳过");
                                            }
                                        });
                                        // 显示广告
                                        interstitialAd.showInterstitialAd(activity, null);
                                    } else {
                                        // Reached when show is called before any load has stored
                                        // an ad in interstitialAd.
                                        if (interactionListener != null) {
                                            interactionListener.onAdShowFailed(ErrorResult.failed(), "插屏展示失败,对象为空");
                                        }
                                        LogUtils2.error("插屏广告展示失败,对象为空");
                                    }
                                } catch (Throwable e) {
                                    if (interactionListener != null) {
                                        interactionListener.onAdShowFailed(ErrorResult.failed(), "插屏->广告显示异常 : " + e);
                                    }
                                    LogUtils2.error("插屏->广告显示异常 : " + e);
                                }
                            }
                        });
                    }
                }

                @Override
                public void biddingSuccess(long ecpm) {
                    // Tells the SDK ad it won at this ecpm, then reports the app-level win to the
                    // platform with the current tracker.
                    reportBidSuccess(ecpm);
                    platformAdBiddingSuccessReport(context, KsInterstitialAdapter.this.tracker, "快手->插屏->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long ecpm, DMAdBiddingCode code) {
                    // Sends the winning price to the SDK ad as a lost exposure, then reports the
                    // loss to the platform.
                    reportBidFailure(ecpm);
                    platformAdBiddingFailedReport(context, KsInterstitialAdapter.this.tracker, "快手->插屏->应用层竞价失败->");
                }

                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> unionDspTrackers, ChannelAdTracker tracker, long ecpm, DMAdBiddingCode code) {
                    // Reports the loss to the SDK. When a list is given, it appends a tracker
                    // built from the argument tracker, not the adapter field, so the caller can
                    // collect losing bids.
                    reportBidFailure(ecpm);
                    if (unionDspTrackers != null) {
                        UnionTracker.UnionDspTracker dspTracker = OpenUtils.createChannelTracker(tracker, "聚合SDK->快手->插屏->组装竞价失败Tracker->");
                        unionDspTrackers.add(dspTracker);
                    }
                }

                @Override
                public void destroy() {
                    // 释放跟踪对象
                    if (KsInterstitialAdapter.this.tracker != null) {
                        // Only the tracker reference is dropped; interstitialAd and
                        // interactionListener stay set, and later platform reports receive a null
                        // tracker.
                        KsInterstitialAdapter.this.tracker = null;
                    }
                }
            };

            // 判空
            if (KsAdSDK.getLoadManager() != null) {

                // 场景数据
                KsScene kuaiShouScene = new KsScene.Builder(Long.valueOf(tracker.getChannelCodeId())).build();

                // 请求快手侧广告
                KsAdSDK.getLoadManager().loadInterstitialAd(kuaiShouScene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The SDK code and message are folded into the failure text given to the
                        // request listener.
                        KsInterstitialAdapter.this.onError("插屏广告请求失败: code: " + code + ", msg: " + msg);
                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                        // If requestListener or templateAd is null, the callback returns without
                        // reporting success or failure.
                        if (requestListener != null) {
                            if (templateAd != null) {
                                if (ads != null && !ads.isEmpty()) {
                                    // Only the first ad is used; any further ads in the list are
                                    // ignored.
                                    KsInterstitialAdapter.this.interstitialAd = ads.get(0);
                                    if (KsInterstitialAdapter.this.interstitialAd != null) {
                                        // 获取原始价格 原始单位: 分
                                        int price = interstitialAd.getECPM();
                                        // For example, an eCPM of 0 fails here and onError is
                                        // sent, so the listener never gets a success with a zero
                                        // price, while 1 cent or more proceeds. The rejected ad
                                        // still stays in interstitialAd.
                                        if (price < 1) {
                                            KsInterstitialAdapter.this.onError("插屏广告原价低于1分钱，不参与竞价, price = " + price);
                                            return;
                                        }
                                        // 利润率
                                        int profit = 0;
                                        // Without a tracker the profit rate stays 0 when passed to
                                        // getPrice.
                                        if (KsInterstitialAdapter.this.tracker != null) {
                                            profit = KsInterstitialAdapter.this.tracker.getProfitRate();
                                        }
                                        // 竞价利润价
                                        long bidPrice = getPrice(price, profit);
                                        // Price, bid price and timestamp are recorded only when a
                                        // tracker exists; the success callback below still fires
                                        // without one.
                                        if (KsInterstitialAdapter.this.tracker != null) {
                                            //	广告原始价格，单位：分
                                            KsInterstitialAdapter.this.tracker.setPrice(price);

                                            // 广告竞价底价，单位：分
                                            KsInterstitialAdapter.this.tracker.setBidPrice(bidPrice);

                                            // 广告请求成功时间戳，单位：毫秒
                                            KsInterstitialAdapter.this.tracker.setBidTs(getTime());
                                        }
                                        // 打印日志
                                        LogUtils2.info("插屏原始价格 = " + price + " 分,扣掉利润率之后 = " + bidPrice + " 分");

                                        // 必须设置 竞价底价单位：分
                                        templateAd.setBidPrice(bidPrice);

                                        // 回调通知
                                        requestListener.onLoadSuccess(templateAd, KsInterstitialAdapter.this.tracker);
                                    } else {
                                        KsInterstitialAdapter.this.onError("渠道返回的插屏广告对象为空");
                                    }
                                } else {
                                    KsInterstitialAdapter.this.onError("渠道无插屏广告返回");
                                }
                            }
                        }
                    }
                });
            } else {
                onError("插屏广告控制器为空");
            }
        } catch (Throwable e) {
            // Catches any throw from building the TemplateAd or scene, or from calling the load
            // manager, and turns it into a failure report.
            onError("插屏广告请求出现异常: " + e);
        }
    }

    /**
     * 上报广告数据给渠道竞价成功
     */
    public final void reportBidSuccess(long ecpm) {
        // The long ecpm is narrowed to int for the SDK, so it must fit in int range; a missing ad
        // or a throw is only logged and never reaches the caller.
        try {
            // 判断对象
            if (interstitialAd != null) {
                interstitialAd.setBidEcpm((int) ecpm, 0);
            } else {
                LogUtils2.error("插屏广告竞价成功上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("插屏->上报竞价成功事件异常 : " + e);
        }
    }

    /**
     * 上报广告数据给渠道竞价失败
     */
    public final void reportBidFailure(long ecpm) {
        // Builds a failure reason carrying the winning price, narrowed to int, and sends it with
        // reason code 2; a missing ad or SDK throw is only logged.
        try {
            // 判断对象
            if (interstitialAd != null) {
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                // 设置胜出价格
                failedReason.setWinEcpm((int) ecpm);
                interstitialAd.reportAdExposureFailed(2, failedReason);
            } else {
                LogUtils2.error("插屏广告竞价失败上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("插屏->上报竞价失败事件异常 : " + e);
        }
    }

    /**
     * 请求失败
     */
    public final void onError(String error) {
        // Logs the message and forwards it with the current tracker, which may be null after
        // destroy; with no listener set, the error is only logged.
        LogUtils2.error(error);
        // 判空
        if (requestListener != null) {
            requestListener.onFailed(tracker, error);
        }
    }
}
