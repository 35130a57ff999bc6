/*
 * Loads a rewarded video through the channel's RewardVideoAD and exposes it to the aggregation
 * layer as a TemplateAd. loadRewardVideo stores the load listener and tracker in fields, builds
 * the wrapper, creates the SDK object with its listener, optionally attaches server-side
 * verification options from adConfig, and finally calls loadAD. Success is reported only from
 * onVideoCached: the price is checked and stored, onLoadSuccess is sent, then onRenderSuccess or a
 * render failure depending on isValid. Playback events (exposure, reward, click, completion,
 * close) go to rewardListener, set through setRewardAdListener, and load errors go to onLoadFail.
 * No Activity is needed to load; the Activity is checked only when showing.
 */
package com.bririvan.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.logging.GdtLog;
import com.bririvan.sdk.platform.base.ChannelBaseAd;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.util.PlatformUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class GdtRewardVideoAd extends ChannelBaseAd {

    /**
     * 回调数据
     */
    public ChannelAdLoadListener loadListener;

    /**
     * 激励回调
     */
    public DMTemplateAd.RewardAdListener rewardListener;

    /**
     * 追踪器数据
     */
    public ChannelAdTracker tracker;

    /**
     * 激励广告对象
     */
    public RewardVideoAD rewardVideoAd;

    /**
     * 模板广告实体类
     */
    public TemplateAd templateAd;

    /**
     * 激励广告加载接口
     *
     * @param adConfig    广告配置
     */
    public void loadRewardVideo(final Context context, ChannelAdTracker domobAdInfo, DMAdConfig adConfig,
                                ChannelAdLoadListener channelAdLoadListener) {
        // Exceptions during setup or loading, including a null domobAdInfo reaching
        // getChannelCodeId, become onLoadFail through loadFailWith.
        try {
            this.loadListener = channelAdLoadListener;
            this.tracker = domobAdInfo;
            templateAd = new TemplateAd() {
                @Override
                public void showRewardVideoAd(Activity activity) {
                    // The ad shows only if the activity passes OpenUtils.checkActivity and the ad
                    // is valid and not yet shown. A second call, for instance, only logs an error.
                    if (OpenUtils.checkActivity(activity) && rewardVideoAd != null && rewardVideoAd.isValid()
                            && !rewardVideoAd.hasShown()) {
                        rewardVideoAd.showAD(activity);
                    } else {
                        GdtLog.error("激励视频广告显示失败");
                    }
                }

                @Override
                public void setRewardAdListener(DMTemplateAd.RewardAdListener listener) {
                    GdtRewardVideoAd.this.rewardListener = listener;
                }

                /**
                 * 当前广告竞价成功
                 */
                @Override
                public void biddingSuccess(long notifyPrice) {
                    // Reports with the current tracker field, which is null after destroy.
                    ChannelBaseAd.platformAdBiddingSuccessReport(context, tracker, "GDT->激励视频->应用层竞价成功->");
                }

                /**
                 * 当前广告竞价失败
                 */
                @Override
                public void biddingFailed(long winPrice, final DMAdBiddingCode adBiddingCode) {
                    ChannelBaseAd.platformAdBiddingFailedReport(context, tracker, "GDT->激励视频->应用层竞价失败->");
                }

                /**
                 * 聚合内部组装竞价失败信息
                 */
                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> dspTrackers,
                                                 ChannelAdTracker unionBaseTracker,
                                                 long winPrice, DMAdBiddingCode adBiddingCode) {
                    // Adds one tracker entry built from unionBaseTracker to the caller's list. A
                    // null list records nothing.
                    if (dspTrackers != null) {
                        UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(unionBaseTracker,
                                "聚合SDK->GDT->激励视频->组装竞价失败Tracker->");
                        dspTrackers.add(unionDspTracker);
                    }
                }

                /**
                 * 广告销毁，释放资源
                 */
                @Override
                public void destroy() {
                    // Only the tracker is cleared. Later callbacks and reports then receive a null
                    // tracker, while rewardVideoAd is left in place.
                    if (tracker != null) {
                        tracker = null;
                    }
                }
            };
            rewardVideoAd = new RewardVideoAD(context, domobAdInfo.getChannelCodeId(),
                    new RewardVideoADListener() {
                        // Load success is not reported here. The wrapper is handed over only in
                        // onVideoCached, once the video is cached.
                        @Override
                        public void onADLoad() {
                        }

                        @Override
                        public void onVideoCached() {
                            // Without a load listener nothing is reported, not even a failure.
                            if (loadListener != null) {
                                if (rewardVideoAd != null && templateAd != null) {
                                    // 视频缓存完成后才回调请求成功
                                    int ecpm = rewardVideoAd.getECPM();
                                    // The eCPM is in fen, so a value below 1, such as 0, is
                                    // rejected before any bid is made.
                                    if (ecpm < 1) {
                                        loadFailWith("激励视频广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + ecpm);
                                        return;
                                    }

                                    // The profit rate defaults to 0 without a tracker.
                                    // ChannelBaseAd.getPrice does the deduction.
                                    int ratio = 0;
                                    if (tracker != null) {
                                        ratio = tracker.getProfitRate();
                                    }
                                    // 扣除利润率后的竞价价格,单位为分
                                    long bidPrice = ChannelBaseAd.getPrice(ecpm, ratio);
                                    // 保存原始价格，利润后价格和当前时间
                                    if (tracker != null) {
                                        tracker.setPrice(ecpm);
                                        tracker.setBidPrice(bidPrice);
                                        tracker.setBidTs(ChannelBaseAd.getTime());
                                    }
                                    GdtLog.info("激励视频广告原价 = " + ecpm + " 分,扣掉利润率之后 = " + bidPrice + " 分");
                                    templateAd.setBidPrice(bidPrice);
                                    // Load success is always sent before the render result. A
                                    // listener may therefore get onLoadSuccess followed by
                                    // onRenderFail if the ad is no longer valid.
                                    loadListener.onLoadSuccess(templateAd, tracker);
                                    if (rewardVideoAd.isValid()) {
                                        GdtLog.info("激励视频资源缓存成功");
                                        templateAd.setReady(true);
                                        loadListener.onRenderSuccess(templateAd);
                                    } else {
                                        renderFailWith("渠道返回的激励视频广告为空,无法渲染");
                                    }
                                } else {
                                    // Reached when either the SDK object or the wrapper is missing
                                    // at cache time.
                                    loadFailWith("渠道返回的激励视频广告为空");
                                }
                            }
                        }

                        @Override
                        public void onADShow() {
                        }

                        @Override
                        public void onADExpose() {
                            GdtLog.info("激励视频曝光");
                            if (rewardListener != null) {
                                rewardListener.onAdShow();
                            }
                            // Exposure and click reports use the application context rather than
                            // the context passed in.
                            ChannelBaseAd.platformAdShowReport(context.getApplicationContext(), tracker,
                                    "GDT->激励视频->曝光事件->");
                        }

                        @Override
                        public void onReward(Map<String, Object> map) {
                            GdtLog.info("激励视频广告激励发放");
                            if (rewardListener != null) {
                                // The reward is always forwarded as granted (true), with the SDK's
                                // map converted to a Bundle.
                                rewardListener.onRewardArrived(true, PlatformUtils.mapToBundle(map));
                            }
                        }

                        @Override
                        public void onADClick() {
                            if (rewardListener != null) {
                                rewardListener.onAdClick();
                            }
                            ChannelBaseAd.platformAdClickReport(context.getApplicationContext(), tracker,
                                    "GDT->激励视频->点击事件->");
                        }

                        @Override
                        public void onVideoComplete() {
                            GdtLog.info("激励视频播放完成");
                            if (rewardListener != null) {
                                rewardListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onADClose() {
                            GdtLog.info("激励视频页面关闭");
                            if (rewardListener != null) {
                                rewardListener.onAdClose();
                            }
                        }

                        @Override
                        public void onError(AdError adError) {
                            String msg = "";
                            if (adError != null) {
                                msg = adError.getErrorMsg();
                            }
                            GdtLog.error("激励视频广告请求失败: " + msg);
                            // A null AdError leaves the message empty. The failure is sent
                            // straight to onLoadFail with the current tracker.
                            if (loadListener != null) {
                                loadListener.onLoadFail(tracker, msg);
                            }
                        }
                    });
            // Verification options are built only if at least one of userId and extra is
            // non-empty. For example, userId "u1" with an empty extra sets just the user id. They
            // are applied before loadAD.
            if (adConfig != null) {
                // 根据激励回调配置，给rewardVideoAd配置激励回调的callback
                String userId = adConfig.getUserId();
                String extra = adConfig.getExtra();
                if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(extra)) {
                    ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                    if (!TextUtils.isEmpty(userId)) {
                        builder.setUserId(userId);
                    }
                    if (!TextUtils.isEmpty(extra)) {
                        builder.setCustomData(extra);
                    }
                    rewardVideoAd.setServerSideVerificationOptions(builder.build());
                }
            }
            // Starts the request. Results arrive through the listener above, as onVideoCached or
            // onError.
            rewardVideoAd.loadAD();
        } catch (Throwable throwable) {
            loadFailWith("激励视频广告请求出现异常: " + throwable);
        }
    }

    /**
     * Reports a render failure with ErrorResult.failed() and no tracker. Reading the field into a
     * local keeps the null check and the call on one reference.
     */
    public final void renderFailWith(final String msg) {
        GdtLog.error(msg);
        ChannelAdLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onRenderFail(ErrorResult.failed(), msg);
        }
    }

    /**
     * Reports a load failure with the current tracker, which may be null after destroy or when
     * none was given.
     */
    public final void loadFailWith(final String msg) {
        GdtLog.error(msg);
        ChannelAdLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            loadListener.onLoadFail(tracker, msg);
        }
    }

}
