/*
 * Loads a Kuaishou rewarded video ad through two SDK callbacks and exposes it to the caller as a
 * TemplateAd. onRewardVideoResult keeps the first ad in rewardVideoAd, rejects an eCPM under 1
 * cent, records prices on the tracker and calls onLoadSuccess. onRewardVideoAdLoad then checks
 * that same field and reports either onRenderSuccess or onRenderFail. Showing goes through showAd,
 * which attaches a listener that forwards play, click, close and reward events to rewardListener
 * and reports show and click to the platform. rewardVideoAd, tracker and the listeners are shared
 * by all these paths, so showing and bid reporting only act once a result has stored an ad.
 */
package com.bririvan.sdk.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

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
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手适配器
 * 激励视频广告
 */
public class KsRewardVideoAdapter extends ChannelBaseAd {

    // 广告跟踪对象
    public ChannelAdTracker tracker;

    // 原始广告对象
    public KsRewardVideoAd rewardVideoAd;

    // 广告事件监听
    public DMTemplateAd.RewardAdListener rewardListener;

    // 成功错误监听
    public ChannelAdLoadListener loadListener;

    // 广告对象
    public TemplateAd templateAd;


    /**
     * Results reach loadListener in two stages: load (onLoadSuccess or onLoadFail) and render
     * (onRenderSuccess or onRenderFail). params may be null, and then no reward callback data is
     * attached. Any setup throw, such as from a null tracker, is caught and reported as a load
     * failure.
     */
    public void loadAd(final Context context, ChannelAdTracker tracker, DMAdConfig params, ChannelAdLoadListener requestListener) {
        try {
            // 保存相关数据
            this.loadListener = requestListener;
            this.tracker = tracker;

            // 具体广告对象
            templateAd = new TemplateAd() {

                @Override
                public void setRewardAdListener(DMTemplateAd.RewardAdListener adListener) {
                    // 保存到本地
                    rewardListener = adListener;
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    // When checkActivity rejects the activity, nothing is shown and no failure is
                    // reported.
                    if (OpenUtils.checkActivity(activity)) {
                        showAd(activity);
                    }
                }

                @Override
                public void biddingSuccess(long ecpm) {
                    // Passes the winning price to the SDK ad, then reports the app-level win to
                    // the platform with the current tracker.
                    reportBidSuccess(ecpm);
                    platformAdBiddingSuccessReport(context, KsRewardVideoAdapter.this.tracker, "快手->激励视频->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long ecpm, DMAdBiddingCode code) {
                    // Reports the loss to the SDK with the winning ecpm, then reports it to the
                    // platform.
                    reportBidFailure(ecpm);
                    platformAdBiddingFailedReport(context, KsRewardVideoAdapter.this.tracker, "快手->激励视频->应用层竞价失败->");
                }

                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> unionDspTrackers, ChannelAdTracker tracker, long ecpm, DMAdBiddingCode code) {
                    // Reports the loss to the SDK, then appends a tracker built from the argument
                    // tracker, not the adapter field, so the caller can gather losing bids.
                    reportBidFailure(ecpm);
                    if (unionDspTrackers != null) {
                        UnionTracker.UnionDspTracker dspTracker = OpenUtils.createChannelTracker(tracker, "聚合SDK->快手->激励视频->组装竞价失败Tracker->");
                        unionDspTrackers.add(dspTracker);
                    }
                }

                @Override
                public void destroy() {
                    // 释放跟踪对象
                    if (KsRewardVideoAdapter.this.tracker != null) {
                        // Only the tracker is dropped; rewardVideoAd and both listeners stay in
                        // place.
                        KsRewardVideoAdapter.this.tracker = null;
                    }
                }
            };

            // 判空
            if (KsAdSDK.getLoadManager() != null) {

                //场景数据
                KsScene.Builder scene = new KsScene.Builder(Long.valueOf(tracker.getChannelCodeId()));

                // 渠道填充数据
                if (params != null) {

                    // 获取用户ID
                    String userId = params.getUserId();

                    // 获取额外数据
                    String extraData = params.getExtra();

                    // 创建map
                    Map<String, String> extraDataMap = new HashMap<>();

                    // 判空
                    if (!TextUtils.isEmpty(userId)) {
                        // 奖励回调携带的用户ID
                        extraDataMap.put("thirdUserId", userId);

                    }

                    // 判空
                    if (!TextUtils.isEmpty(extraData)) {
                        // 奖励回调携带的额外数据
                        extraDataMap.put("extraData", extraData);
                    }

                    // 再添加到具体场景
                    scene.rewardCallbackExtraData(extraDataMap);
                }
                // The extra map is attached only when params is non-null, and each key only when
                // its value is non-empty. For example, a user id with empty extra data yields a
                // map holding only thirdUserId.
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene.build(), new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // The SDK failure reaches loadListener directly with only the SDK message;
                        // the code is only logged.
                        LogUtils2.error("激励视频广告请求失败, code= " + code + " ,msg= " + msg);
                        if (loadListener != null) {
                            loadListener.onLoadFail(KsRewardVideoAdapter.this.tracker, msg);
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                        // 渠道回调 无论是否成功
                        if (loadListener != null) {
                            // 缓存成功
                            if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && templateAd != null) {
                                LogUtils2.info("激励视频资源下载完成");
                                // 回调真正数据
                                templateAd.setReady(true);
                                loadListener.onRenderSuccess(templateAd);
                            }  // 表示广告对象为空
                            else {
                                onRenderError("渠道返回的激励视频广告为空,无法渲染");

                            }
                        }
                    }


                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> rewardVideoAds) {
                        // 渠道回调
                        if (loadListener != null && templateAd != null) {
                            // 判空
                            if (rewardVideoAds != null && !rewardVideoAds.isEmpty()) {
                                // 拿到广告
                                rewardVideoAd = rewardVideoAds.get(0);
                                // Only the first ad is kept, and it is cleared from the field if
                                // its price is rejected below.
                                if (rewardVideoAd != null) {
                                    // 获取原始价格
                                    int price = rewardVideoAd.getECPM();
                                    // For example, an eCPM of 0 clears the field and sends a load
                                    // failure. If the SDK then calls onRewardVideoAdLoad, it finds
                                    // null and reports a render failure as well. A price of 1 cent
                                    // or more passes.
                                    if (price < 1) {
                                        rewardVideoAd = null;
                                        onLoadError("激励视频广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + price);
                                        return;
                                    }
                                    // 利润率
                                    int profit = 0;
                                    // Without a tracker the profit rate passed to getPrice stays
                                    // 0.
                                    if (KsRewardVideoAdapter.this.tracker != null) {
                                        profit = KsRewardVideoAdapter.this.tracker.getProfitRate();
                                    }

                                    // 总竞价底价：分
                                    long tempPrice = getPrice(price, profit);

                                    // Price data is stored only when a tracker exists;
                                    // onLoadSuccess is still called without one.
                                    if (KsRewardVideoAdapter.this.tracker != null) {
                                        //	广告原始价格，单位：分
                                        KsRewardVideoAdapter.this.tracker.setPrice(price);

                                        // 广告竞价底价，单位：分
                                        KsRewardVideoAdapter.this.tracker.setBidPrice(tempPrice);

                                        // 广告请求成功时间戳，单位：毫秒
                                        KsRewardVideoAdapter.this.tracker.setBidTs(getTime());
                                    }
                                    // 打印日志
                                    LogUtils2.info("激励视频广告原价 = " + price + " 分,扣掉利润率之后 = " + tempPrice + " 分");

                                    // 必须设置 竞价底价单位：分
                                    templateAd.setBidPrice(tempPrice);
                                    // 回调请求成功
                                    loadListener.onLoadSuccess(templateAd, KsRewardVideoAdapter.this.tracker);
                                } else {
                                    onLoadError("渠道返回的激励视频广告为空");
                                }
                            } else {
                                onLoadError("渠道无激励视频广告返回");
                            }
                        }
                    }
                });
            } else {
                onLoadError("激励视频广告控制器为空");
            }
        } catch (Throwable e) {
            // Any setup throw becomes a load failure, not a render failure.
            onLoadError("激励视频广告请求出现异常: " + e);
        }
    }

    /**
     * 展示广告
     */
    public final void showAd(final Activity activity) {
        try {
            // Only an ad that is stored and reports isAdEnable is shown; otherwise this logs and
            // returns without telling rewardListener or loadListener.
            if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
                // 设置广告交互监听
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (rewardListener != null) {
                            // 回调点击
                            rewardListener.onAdClick();
                        }
                        // The click goes to the app first and is then reported to the platform
                        // with the current tracker, which may be null after destroy.
                        platformAdClickReport(activity.getApplicationContext(), tracker, "快手->激励视频->点击事件->");
                    }

                    @Override
                    public void onPageDismiss() {
                        // The app sees page dismiss as the close event.
                        LogUtils2.info("激励视频页面关闭");
                        if (rewardListener != null) {
                            // 回调关闭
                            rewardListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils2.error("激励视频播放出错, code = " + code + " , extra = " + extra);
                        // A play error is passed to the app without the code values, which are
                        // only logged.
                        if (rewardListener != null) {
                            // 回调错误
                            rewardListener.onVideoError();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils2.info("激励视频播放完成");
                        if (rewardListener != null) {
                            // 回调完成
                            rewardListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoSkipToEnd(long playDuration) {
                        LogUtils2.info("激励视频跳过");
                        // A skip to the end is passed to the app as onSkipVideo; the play duration
                        // is only logged.
                        if (rewardListener != null) {
                            // 回调跳过
                            rewardListener.onSkipVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils2.info("激励视频开始播放");
                        // Video start counts as the exposure: the app gets onAdShow and the
                        // platform gets a show report.
                        if (rewardListener != null) {
                            //回调播放
                            rewardListener.onAdShow();
                        }
                        platformAdShowReport(activity.getApplicationContext(), tracker, "快手->激励视频->曝光事件->");
                    }

                    @Override
                    public void onRewardVerify() {
                        LogUtils2.info("激励视频有效性回调");
                        // Reports the reward as granted, with no extra data, each time the SDK
                        // verifies it.
                        if (rewardListener != null) {
                            //回调奖励发放
                            rewardListener.onRewardArrived(true, null);
                        }
                    }

                    @Override
                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                        // The stage and extra reward callbacks are only logged and never reach the
                        // app.
                        LogUtils2.info("激励视频分阶段回调,taskType = " + taskType + " , currentTaskStatus = " + currentTaskStatus);
                    }

                    @Override
                    public void onExtraRewardVerify(int extraRewardType) {
                        LogUtils2.info("额外奖励的回调，在触发激励视频的额外奖励的时候进行通知,extraRewardType = " + extraRewardType);
                    }
                });


                // 设置横竖屏
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(!OpenUtils.isVertical(activity)).build();
                // 按播放配置展示
                rewardVideoAd.showRewardVideoAd(activity, playConfig);
            } else {
                LogUtils2.error("激励视频广告展示失败,对象为空");
            }
        } catch (Throwable e) {
            // A throw while showing is reported to loadListener as a render failure, not to
            // rewardListener.
            onRenderError("激励视频->广告显示异常 : " + e);
        }
    }

    /**
     * 上报广告数据给渠道竞价成功
     */
    public final void reportBidSuccess(long ecpm) {
        // The ecpm is narrowed to int for the SDK; a missing ad or a throw is only logged.
        try {
            // 判断对象
            if (rewardVideoAd != null) {
                rewardVideoAd.setBidEcpm((int) ecpm, 0);
            } else {
                LogUtils2.error("激励视频广告竞价成功上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("激励视频->上报竞价成功事件异常 : " + e);
        }
    }

    /**
     * 上报广告数据给渠道竞价失败
     */
    public final void reportBidFailure(long ecpm) {
        // Sends the winning price, narrowed to int, with reason code 2; a missing ad or SDK throw
        // is only logged.
        try {
            // 判断对象
            if (rewardVideoAd != null) {
                AdExposureFailedReason failedReason = new AdExposureFailedReason();
                // 设置胜出价格
                failedReason.setWinEcpm((int) ecpm);
                rewardVideoAd.reportAdExposureFailed(2, failedReason);
            } else {
                LogUtils2.error("激励视频广告竞价失败上报失败,广告对象为空");
            }
        } catch (Throwable e) {
            LogUtils2.error("激励视频->上报竞价失败事件异常 : " + e);
        }
    }

    /**
     * 渲染失败
     */
    public final void onRenderError(String error) {
        // Used for the readiness check and for show errors; the load listener gets a generic
        // failed result along with the message.
        LogUtils2.error(error);
        // 判空
        if (loadListener != null) {
            loadListener.onRenderFail(ErrorResult.failed(), error);
        }
    }

    /**
     * 请求失败
     */
    public final void onLoadError(String error) {
        // Used for request-stage failures; passes the current tracker, which may be null after
        // destroy.
        LogUtils2.error(error);
        // 判空
        if (loadListener != null) {
            loadListener.onLoadFail(tracker, error);
        }
    }

}
