/*
 * Wraps a channel native express feed ad so the aggregation layer can load it, bid with it and
 * render it through a TemplateAd. loadAd stores the tracker and request listener, builds the
 * TemplateAd and asks the channel loader for one ad. The first view returned is kept and priced
 * from its ecpm, and the TemplateAd goes to onSuccess. Unlike the banner, rendering is its own
 * asynchronous channel step: startRender calls render on the kept view, and the channel's
 * onRenderSuccess or onRenderFail then marks the TemplateAd ready or reports failure. Only the
 * AdListener the caller sets after success hears render results, shows and clicks.
 */
package com.bririvan.sdk.gdt;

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
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 信息流广告
 */
public class GdtNativeExpressAd extends ChannelBaseAd {
    /**
     * First view from onADLoaded; startRender renders it and destroy releases it and sets it to
     * null.
     */
    private NativeExpressADView expressAdView;
    /**
     * Loader that issues the request; its listener receives both load and render callbacks.
     */
    private NativeExpressAD nativeExpressAd;
    private TemplateAd templateAd;

    private ChannelAdTracker adTracker;
    private DMTemplateAd.AdListener adListener;
    private ChannelAdRequestListener requestListener;

    public void loadAd(Context context, ChannelAdTracker adTracker, ChannelAdRequestListener requestListener) {
        try {
            this.adTracker = adTracker;
            this.requestListener = requestListener;
            //需要渲染自己的数据传到TemplateAd进行渲染
            this.templateAd = new TemplateAd() {
                @Override
                public void startRender() {
                    // Any exception from render becomes a render failure sent to adListener, not a
                    // request failure.
                    try {
                        if (expressAdView != null) {
                            GdtLog.info("信息流广告开始渲染");
                            expressAdView.render();
                        } else {
                            renderFailWithMessage("广告View为空,信息流渲染失败");
                        }
                    } catch (Throwable e) {
                        renderFailWithMessage("信息流渲染异常 : " + e);
                    }
                }

                @Override
                public void setTemplateAdListener(DMTemplateAd.AdListener listener) {
                    GdtNativeExpressAd.this.adListener = listener;
                }


                @Override
                public void biddingSuccess(long total) {
                    platformAdBiddingSuccessReport(context,GdtNativeExpressAd.this.adTracker,"GDT->信息流->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long total, DMAdBiddingCode code) {
                    platformAdBiddingFailedReport(context,GdtNativeExpressAd.this.adTracker,"GDT->信息流->应用层竞价失败->");
                }

                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> failedList, ChannelAdTracker adTracker, long biddingPrice, DMAdBiddingCode code) {
                    if (failedList != null) {
                        UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(adTracker, "聚合SDK->GDT->信息流->组装竞价失败Tracker->");
                        failedList.add(unionDspTracker);
                    }
                }

                @Override
                public void destroy() {
                    // Clearing the tracker makes any later report in this object receive a null
                    // tracker.
                    if (GdtNativeExpressAd.this.adTracker != null){
                        GdtNativeExpressAd.this.adTracker = null;
                    }
                    if (expressAdView != null){
                        expressAdView.destroy();
                        expressAdView=null;
                    }
                }
            };
            // Requests a view that fills the available width and picks its own height.
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流模板广告
            this.nativeExpressAd = new NativeExpressAD(context, adSize, adTracker.getChannelCodeId(), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    String msg = "";
                    if (adError != null) {
                        msg = adError.getErrorMsg();
                    }
                    GdtLog.error("信息流广告请求失败,msg: " + msg);
                    if (GdtNativeExpressAd.this.requestListener != null) {
                        GdtNativeExpressAd.this.requestListener.onFailed(GdtNativeExpressAd.this.adTracker, msg);
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    // The view passed to this callback is the one attached. Without an adListener,
                    // the ad is never marked ready.
                    if (adListener != null) {
                        if (nativeExpressADView != null && nativeExpressADView.isValid()) {
                            templateAd.setView(nativeExpressADView);
                            templateAd.setReady(true);
                            adListener.onRenderSuccess();
                        } else {
                            renderFailWithMessage("信息流渲染成功时返回的View为空");
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // The channel gives no reason, so a fixed message is sent to adListener.
                    renderFailWithMessage("信息流渲染失败");
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // A null or empty list, or a null first element, falls through to the failure
                    // at the end; views after index 0 are ignored.
                    if (list != null && !list.isEmpty()) {
                        NativeExpressADView mExpressAdView = list.get(0);
                        if (mExpressAdView != null) {
                            GdtNativeExpressAd.this.expressAdView = mExpressAdView;
                            //分
                            int rawPrice = GdtNativeExpressAd.this.expressAdView.getECPM();
                            // Zero or negative prices are excluded from bidding and reported as a
                            // request failure.
                            if (rawPrice < 1) {
                                failWithMessage("信息流广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + rawPrice);
                                return;
                            }
                            // With no tracker, the rate stays 0 and no price or timestamp is
                            // recorded.
                            int bidRate = 0;
                            if (GdtNativeExpressAd.this.adTracker != null) {
                                bidRate = GdtNativeExpressAd.this.adTracker.getProfitRate();
                            }
                            long bidPrice = getPrice(rawPrice, bidRate);
                            if (GdtNativeExpressAd.this.adTracker != null) {
                                GdtNativeExpressAd.this.adTracker.setPrice(rawPrice);
                                GdtNativeExpressAd.this.adTracker.setBidPrice(bidPrice);
                                GdtNativeExpressAd.this.adTracker.setBidTs(getTime());
                            }
                            GdtLog.info("信息流广告原价 = " + rawPrice + " 分,扣掉利润率之后 = " + bidPrice + " 分");
                            // The bid price is set before onSuccess so the caller can read it when
                            // it receives the ad.
                            templateAd.setBidPrice(bidPrice);
                            GdtNativeExpressAd.this.requestListener.onSuccess(templateAd, GdtNativeExpressAd.this.adTracker);
                            // Returning here keeps the success path from reaching the empty-ad
                            // failure below.
                            return;
                        }
                    }
                    failWithMessage("渠道返回的信息流广告为空,无法展示");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    platformAdShowReport(context,GdtNativeExpressAd.this.adTracker,"GDT->信息流->曝光事件->");
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    platformAdClickReport(context,GdtNativeExpressAd.this.adTracker,"GDT->信息流->点击事件->");
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });
            // Asks the loader for a single ad, which matches onADLoaded using only the first view.
            nativeExpressAd.loadAD(1);
        } catch (Throwable e) {
            // Catches anything thrown while building or loading, including a null tracker, and
            // reports it as a request failure.
            failWithMessage("信息流广告请求异常: " + e);
        }

    }


    /**
     * Before the caller has set an AdListener, render failures are only logged.
     */
    private void renderFailWithMessage(String msg) {
        GdtLog.error(msg);
        if (adListener != null) {
            adListener.onRenderFail(ErrorResult.failed(), msg);
        }
    }

    /**
     * Logs the message and reports it with whatever tracker the field holds at that moment.
     */
    private void failWithMessage(String msg) {
        GdtLog.error(msg);
        if (requestListener != null) {
            requestListener.onFailed(adTracker, msg);
        }
    }
}
