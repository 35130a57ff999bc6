/*
 * Loads one interstitial ad from the channel's UnifiedInterstitialAD and exposes it to the
 * aggregation layer as a TemplateAd. loadInterstitial stores the request listener and tracker in
 * fields, builds the TemplateAd wrapper, then creates the SDK object whose listener drives the
 * flow: onADReceive prices the ad and hands the wrapper to the request listener, while render,
 * exposure, click and close events go to adInteractionListener, which the caller sets through
 * setTemplateAdListener. The wrapper and the SDK listener share these fields, so the wrapper's
 * destroy, which nulls tracker and interstitialAd, also changes what later callbacks see. A
 * per-load flag records whether the SDK already reported a render result, so startRender does not
 * report a second one.
 */
package com.bririvan.sdk.gdt;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.logging.GdtLog;
import com.bririvan.sdk.platform.base.ChannelBaseAd;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtInterstitialAd extends ChannelBaseAd {
    /**
     * 回调数据
     */
    public ChannelAdRequestListener requestListener;

    /**
     * 广告回调
     */
    public DMTemplateAd.AdInteractionListener adInteractionListener;

    /**
     * 追踪器数据
     */
    public ChannelAdTracker tracker;

    /**
     * 插屏广告对象
     */
    public UnifiedInterstitialAD interstitialAd;

    /**
     * 模板广告实体类
     */
    public TemplateAd templateAd;


    /**
     * 加载模板广告插屏
     */
    public void loadInterstitial(final Context context, final ChannelAdTracker channelAdTracker,
                                 final ChannelAdRequestListener channelAdRequestListener) {
        // Any Throwable raised while building or loading is turned into an onFailed call through
        // failWith. This includes a null channelAdTracker reaching getChannelCodeId.
        try {
            // 渠道是否已经回调过渲染结果
            final boolean[] isCallbackRender = new boolean[]{false};
            // These are stored before the Activity check so that failWith and every later SDK
            // callback can read them.
            this.requestListener = channelAdRequestListener;
            this.tracker = channelAdTracker;
            // The SDK object is built with an Activity cast, so any other Context fails here
            // through onFailed and no SDK object is created.
            if (!(context instanceof Activity)) {
                if (channelAdRequestListener != null) {
                    channelAdRequestListener.onFailed(channelAdTracker, "传入的Context必须是Activity");
                }
                return;
            }
            templateAd = new TemplateAd() {
                /**
                 * 插屏广告启动渲染
                 */
                @Override
                public void startRender() {
                    // If the SDK's onRenderSuccess or onRenderFail already set the flag, the
                    // result was already delivered and is not reported again. The flag is only set
                    // when a listener was attached at that moment.
                    if (isCallbackRender[0]) {
                        return;
                    }
                    if (adInteractionListener != null) {
                        // The ad is marked ready only if the SDK object still exists and reports
                        // isValid. After destroy, interstitialAd is null, so this reports a render
                        // failure.
                        if (templateAd != null && interstitialAd != null && interstitialAd.isValid()) {
                            templateAd.setReady(true);
                            adInteractionListener.onRenderSuccess();
                        } else {
                            adInteractionListener.onRenderFail(ErrorResult.failed(), "插屏广告回调对象为空,渲染失败");
                        }
                    }
                }

                /**
                 * 显示插屏广告
                 */
                @Override
                public void showInteractionAd(Activity activity) {
                    // The activity argument is not used. show() runs on the SDK object, which
                    // holds the Activity given at construction.
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    } else {
                        GdtLog.error("插屏广告对象为空,无法调用显示接口");
                    }
                }

                /**
                 * 设置插屏广告状态回调
                 */
                @Override
                public void setTemplateAdListener(DMTemplateAd.AdInteractionListener adInteractionListener) {
                    GdtInterstitialAd.this.adInteractionListener = adInteractionListener;
                }

                /**
                 * 当前广告竞价成功
                 */
                @Override
                public void biddingSuccess(long notifyPrice) {
                    // Passes the current tracker field, which is null once destroy has run.
                    ChannelBaseAd.platformAdBiddingSuccessReport(context, tracker, "GDT->插屏->应用层竞价成功->");
                }

                /**
                 * 当前广告竞价失败
                 */
                @Override
                public void biddingFailed(long winPrice, final DMAdBiddingCode adBiddingCode) {
                    ChannelBaseAd.platformAdBiddingFailedReport(context, tracker, "GDT->插屏->应用层竞价失败->");
                }

                /**
                 * 聚合内部组装竞价失败信息
                 */
                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> dspTrackers,
                                                 ChannelAdTracker unionBaseTracker,
                                                 long winPrice, DMAdBiddingCode adBiddingCode) {
                    // Appends one tracker entry built from unionBaseTracker to the caller's list.
                    // A null list records nothing.
                    if (dspTrackers != null) {
                        UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(unionBaseTracker,
                                "聚合SDK->GDT->插屏->组装竞价失败Tracker->");
                        dspTrackers.add(unionDspTracker);
                    }
                }

                /**
                 * 广告销毁，释放资源
                 */
                @Override
                public void destroy() {
                    // Clearing tracker makes later reports and callbacks receive null. Destroying
                    // and nulling interstitialAd makes showInteractionAd log an error afterwards.
                    if (tracker != null) {
                        tracker = null;
                    }

                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                }
            };

            // 广告加载对象
            interstitialAd = new UnifiedInterstitialAD((Activity) context, channelAdTracker.getChannelCodeId(),
                    new UnifiedInterstitialADListener() {

                        @Override
                        public void onADReceive() {
                            // Either field can be null here, for example after destroy. The
                            // request then fails instead of handing over an unusable wrapper.
                            if (requestListener == null || interstitialAd == null) {
                                failWith("插屏对象为空,无法回调请求成功");
                                return;
                            }
                            int ecpm = interstitialAd.getECPM();
                            // The eCPM is in fen (cents), so anything below 1, such as 0 or -1,
                            // cannot bid and the request fails.
                            if (ecpm < 1) {
                                failWith("插屏广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + ecpm);
                                return;
                            }

                            // Without a tracker the profit rate stays 0. The deduction itself is
                            // done by ChannelBaseAd.getPrice.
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
                            GdtLog.info("插屏广告原价 = " + ecpm + " 分,扣掉利润率之后 = " + bidPrice + " 分");
                            // The bid price is set on the wrapper before onSuccess so the receiver
                            // can read it immediately.
                            templateAd.setBidPrice(bidPrice);
                            requestListener.onSuccess(templateAd, tracker);
                        }

                        @Override
                        public void onADOpened() {

                        }

                        @Override
                        public void onADExposure() {
                            // 插屏广告曝光回调
                            if (adInteractionListener != null) {
                                adInteractionListener.onAdShow();
                            }
                            // Exposure is reported to the platform even when no interaction
                            // listener is attached.
                            ChannelBaseAd.platformAdShowReport(context, tracker, "GDT->插屏->曝光事件->");
                        }

                        @Override
                        public void onADClicked() {
                            // 插屏广告点击回调
                            if (adInteractionListener != null) {
                                adInteractionListener.onAdClick();
                            }
                            // Like exposure, the click report is sent whether or not a listener
                            // exists.
                            ChannelBaseAd.platformAdClickReport(context, tracker, "GDT->插屏->点击事件->");
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADClosed() {
                            // 插屏广告关闭回调
                            GdtLog.debug("\u63d2\u5c4f\u2f34\u544a\u2eda\u2faf\u5173\u95ed");
                            // Close is forwarded only to the interaction listener. No platform
                            // report is sent for it.
                            if (adInteractionListener != null) {
                                adInteractionListener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            GdtLog.debug("插屏视频广告，视频素材下载完成");
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A null AdError leaves the message empty. The failure goes straight
                            // to requestListener, not through failWith.
                            String msg = "";
                            if (adError != null) {
                                msg = adError.getErrorMsg();
                            }
                            GdtLog.error("插屏广告请求失败,msg= " + msg);
                            if (requestListener != null) {
                                requestListener.onFailed(tracker, msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess() {
                            if (adInteractionListener != null) {
                                // The flag is set only when a listener exists. If no listener is
                                // attached yet, a later startRender can still report.
                                isCallbackRender[0] = true;
                                if (templateAd != null) {
                                    templateAd.setReady(true);
                                    adInteractionListener.onRenderSuccess();
                                } else {
                                    adInteractionListener.onRenderFail(ErrorResult.failed(), "插屏广告回调对象为空,渲染失败");
                                }
                            }
                        }

                        @Override
                        public void onRenderFail() {
                            // A render failure from the SDK marks the render as reported, so
                            // startRender will not overwrite it with a success.
                            if (adInteractionListener != null) {
                                isCallbackRender[0] = true;
                                adInteractionListener.onRenderFail(ErrorResult.failed(), "插屏广告渲染失败");
                            }
                        }
                    });
            // Starts the request. The outcome arrives only through the listener above, as
            // onADReceive or onNoAD.
            interstitialAd.loadAD();
        } catch (Throwable throwable) {
            failWith("插屏广告请求出现异常: " + throwable);
        }
    }

    /**
     * Logs the message and reports it with the current tracker. The field is read into a local so
     * the null check and the call use the same reference.
     */
    public final void failWith(final String msg) {
        GdtLog.error(msg);
        ChannelAdRequestListener requestListener = this.requestListener;
        if (requestListener != null) {
            requestListener.onFailed(tracker, msg);
        }
    }

}
