/*
 * Wraps a GDT SplashAD in a TemplateAd so the aggregation layer can load, bid on, render and show
 * a splash ad. loadAd stores the tracker and load listener, builds the TemplateAd, then creates
 * the SplashAD with a callback listener and calls fetchAdOnly. When the SDK reports a load,
 * onADLoaded prices the ad and hands the TemplateAd to onLoadSuccess. The caller then calls
 * startRender and, after onRenderSuccess, showSplashAd. The anonymous classes read the outer
 * fields directly, so the listener given to setSplashAdListener receives show, click and close
 * events, and once destroy clears the tracker, later reports pass null.
 */
package com.bririvan.sdk.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.logging.GdtLog;
import com.bririvan.sdk.platform.base.ChannelBaseAd;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtSplashAd extends ChannelBaseAd {
    public SplashAD splashAd;
    public TemplateAd templateAd;
    public ChannelAdTracker tracker;
    public ChannelAdLoadListener loadListener;
    /**
     * Set only through templateAd.setSplashAdListener; until then show, click and close events
     * reach no app listener, though click and exposure reports are still sent.
     */
    public DMTemplateAd.SplashAdListener splashListener;

    public void loadAd(final Context context, ChannelAdTracker tracker, ChannelAdLoadListener listener) {
        try {
            this.loadListener = listener;
            this.tracker = tracker;
            // templateAd is assigned before the SplashAD is created, so onADLoaded finds it
            // non-null when the SDK calls back.
            this.templateAd = new TemplateAd() {

                @Override
                public void startRender() {
                    if (loadListener != null) {
                        // Render succeeds only if the fetched ad still reports itself valid; an
                        // expired or unloaded ad goes to onRenderFail, and with no load listener
                        // nothing is reported at all.
                        if (splashAd != null && splashAd.isValid()) {
                            templateAd.setReady(true);
                            loadListener.onRenderSuccess(templateAd);
                        } else {
                            notifyRenderFail("开屏广告渲染失败");
                        }
                    }
                }

                @Override
                public void showSplashAd(ViewGroup container) {
                    if (splashAd != null) {
                        splashAd.showAd(container);
                    } else {
                        notifyRenderFail("开屏实例化对象无法获取,展示失败");
                    }
                }

                @Override
                public void setSplashAdListener(DMTemplateAd.SplashAdListener splashAdListener) {
                    splashListener = splashAdListener;
                }

                @Override
                public void biddingSuccess(long winnerPrice) {
                    // Reports through the shared tracker field, which is null once destroy has
                    // run.
                    ChannelBaseAd.platformAdBiddingSuccessReport(context, GdtSplashAd.this.tracker, "GDT->开屏->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long winnerPrice, DMAdBiddingCode code) {
                    ChannelBaseAd.platformAdBiddingFailedReport(context, GdtSplashAd.this.tracker, "GDT->开屏->应用层竞价失败->");
                }

                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> bidTrackers, ChannelAdTracker channelAdTracker, long winnerPrice, DMAdBiddingCode bidFailedCode) {
                    if (null != bidTrackers) {
                        // Appends one DSP tracker built from the given channel tracker, so the
                        // caller's list carries this channel's failed-bid entry; a null list is
                        // left untouched.
                        UnionTracker.UnionDspTracker dspTracker = OpenUtils.createChannelTracker(channelAdTracker, "聚合SDK->GDT->开屏->组装竞价失败Tracker->");
                        bidTrackers.add(dspTracker);
                    }
                }

                @Override
                public void destroy() {
                    if (GdtSplashAd.this.tracker != null) {
                        // Only the tracker is cleared; splashAd and both listeners stay
                        // referenced.
                        GdtSplashAd.this.tracker = null;
                    }
                }
            };
            // Uses the tracker parameter; a null tracker throws here and the catch below turns it
            // into notifyLoadFail.
            splashAd = new SplashAD(context, tracker.getChannelCodeId(), new SplashADListener() {
                @Override
                public void onADDismissed() {
                    GdtLog.debug("开屏广告显示结束");
                    if (splashListener != null) {
                        splashListener.onAdClose();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    String msg = "开屏广告请求失败";
                    if (adError != null) {
                        // The SDK's message replaces the default text only when an AdError is
                        // supplied.
                        msg = adError.getErrorMsg();
                    }
                    GdtLog.error("开屏广告请求失败 ," + "msg= " + msg);
                    if (loadListener != null) {
                        // Passes the field tracker, which equals the loadAd parameter unless
                        // destroy has already run.
                        loadListener.onLoadFail(GdtSplashAd.this.tracker, msg);
                    }
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClicked() {
                    if (splashListener != null) {
                        splashListener.onAdClick();
                    }
                    //点击上报
                    ChannelBaseAd.platformAdClickReport(context, GdtSplashAd.this.tracker, "GDT->开屏->点击事件->");
                }

                @Override
                public void onADTick(long time) {
                }

                @Override
                public void onADExposure() {
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    //曝光上报
                    ChannelBaseAd.platformAdShowReport(context, GdtSplashAd.this.tracker, "GDT->开屏->曝光事件->");
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    // With no load listener the loaded ad is neither priced nor reported.
                    if (loadListener != null) {
                        if (splashAd != null && templateAd != null) {
                            int price = splashAd.getECPM();
                            //价格低于1分的广告视为无效,不参与竞价
                            if (price < 1) {
                                // For example, getECPM returning 0 ends here with "ecpm = 0" in
                                // the message, and onLoadSuccess is never called.
                                notifyLoadFail("开屏广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + price);
                                return;
                            }
                            //先扣除利润率,计算出开屏广告竞价后的价格
                            int ecpmProfit = 0;
                            if (GdtSplashAd.this.tracker != null) {
                                ecpmProfit = GdtSplashAd.this.tracker.getProfitRate();
                            }
                            // The profit rate falls back to 0 when the tracker is gone; the
                            // tracker keeps both the raw price and the derived bid price plus a
                            // bid timestamp, while the TemplateAd carries only the derived bid
                            // price.
                            long ecpmAfterDeduct = ChannelBaseAd.getPrice(price, ecpmProfit);
                            if (GdtSplashAd.this.tracker != null) {
                                GdtSplashAd.this.tracker.setPrice(price);
                                GdtSplashAd.this.tracker.setBidPrice(ecpmAfterDeduct);
                                GdtSplashAd.this.tracker.setBidTs(ChannelBaseAd.getTime());
                            }
                            GdtLog.info("开屏广告原价 = " + price + " 分,扣掉利润率之后 = " + ecpmAfterDeduct + " 分");
                            templateAd.setBidPrice(ecpmAfterDeduct);
                            loadListener.onLoadSuccess(templateAd, GdtSplashAd.this.tracker);
                        } else {
                            notifyLoadFail("开屏广告获取失败");
                        }
                    }
                }
            });
            // Loads without displaying; display happens later when showSplashAd passes the
            // caller's container to showAd.
            splashAd.fetchAdOnly();
        } catch (Throwable e) {
            String msg = "开屏广告请求异常: " + e;
            // Any Throwable during setup, including from the SplashAD constructor, becomes a load
            // failure carrying the exception text.
            notifyLoadFail(msg);
        }
    }

    /**
     * Sends a generic failed ErrorResult with the message; with no load listener the failure is
     * only logged.
     */
    public final void notifyRenderFail(String errorMsg) {
        GdtLog.error(errorMsg);
        if (loadListener != null) {
            loadListener.onRenderFail(ErrorResult.failed(), errorMsg);
        }
    }

    /**
     * @param errorMsg 既定的错误描述信息
     */
    public final void notifyLoadFail(String errorMsg) {
        // Passes the field tracker, so a failure after destroy reports a null tracker.
        GdtLog.error(errorMsg);
        if (loadListener != null) {
            loadListener.onLoadFail(tracker, errorMsg);
        }
    }

}
