/*
 * Wraps a channel banner view so the aggregation layer can load it, bid with it and render it
 * through a TemplateAd. loadAd stores the tracker and request listener and rejects any Context
 * that is not an Activity. It then builds the TemplateAd, whose callbacks read the same fields,
 * creates the UnifiedBannerView and starts loading. When the channel reports a receive, its ecpm
 * becomes a bid price stored on both the tracker and the TemplateAd, and the TemplateAd goes to
 * onSuccess. The caller then sets its AdListener and calls startRender, because render results and
 * show/click events reach only that listener.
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
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * banner 广告
 */
public class GdtBannerAd extends ChannelBaseAd {
    /**
     * Created in loadAd and attached to templateAd on render; templateAd.destroy destroys it and
     * sets it to null.
     */
    private UnifiedBannerView bannerView;
    private TemplateAd templateAd;

    private ChannelAdTracker adTracker;
    /**
     * Both listeners stay null until the caller sets them through templateAd, so channel events
     * before that only produce the platform reports.
     */
    private DMTemplateAd.AdListener adListener;
    private DMTemplateAd.DislikeAdListener dislikeAdListener;
    private ChannelAdRequestListener requestListener;

    public void loadAd(Context context, ChannelAdTracker adTracker, ChannelAdRequestListener requestListener) {
        try {
            this.requestListener = requestListener;
            this.adTracker = adTracker;

            // The banner constructor needs an Activity, so any other Context fails at once without
            // building a view.
            if (!(context instanceof Activity)) {
                if (requestListener != null) {
                    requestListener.onFailed(adTracker, "传入的Context必须是Activity");
                }
                return;
            }

            // The anonymous TemplateAd captures the loadAd context, which is later used for the
            // bidding, show and click reports.
            this.templateAd = new TemplateAd() {
                @Override
                public void startRender() {
                    if (adListener != null){
                        GdtLog.info("Banner广告开始渲染");
                        // No channel render call is needed because the view is already loaded: it
                        // is attached and marked ready only while isValid holds, and otherwise the
                        // listener gets a render failure. If adListener is null, nothing happens
                        // at all.
                        if (templateAd != null && bannerView !=null && bannerView.isValid()){
                            templateAd.setView(bannerView);
                            templateAd.setReady(true);
                            adListener.onRenderSuccess();
                        }else {
                            adListener.onRenderFail(ErrorResult.failed(), "Banner广告回调对象为空,渲染失败");
                        }
                    }
                }

                @Override
                public void setTemplateAdListener(DMTemplateAd.AdListener listener) {
                    GdtBannerAd.this.adListener = listener;
                }

                @Override
                public void setDislikeAdListener(DMTemplateAd.DislikeAdListener listener) {
                    GdtBannerAd.this.dislikeAdListener = listener;
                }

                @Override
                public void biddingSuccess(long total) {
                    platformAdBiddingSuccessReport(context,GdtBannerAd.this.adTracker,"GDT->Banner->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long total, DMAdBiddingCode code) {
                    platformAdBiddingFailedReport(context,GdtBannerAd.this.adTracker,"GDT->Banner->应用层竞价失败->");
                }

                @Override
                public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> failedList, ChannelAdTracker adTracker, long biddingPrice, DMAdBiddingCode code) {
                    // Builds the tracker from the adTracker parameter, not the field; a null list
                    // adds nothing.
                    if (failedList != null) {
                        UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(adTracker, "聚合SDK->GDT->Banner->组装竞价失败Tracker->");
                        failedList.add(unionDspTracker);
                    }
                }

                @Override
                public void destroy() {
                    // Clearing the tracker makes any later report in this object receive a null
                    // tracker.
                    if (GdtBannerAd.this.adTracker != null){
                        GdtBannerAd.this.adTracker = null;
                    }
                    if (bannerView != null){
                        bannerView.destroy();
                        bannerView=null;
                    }
                }
            };

            // These callbacks arrive after loadAD and read the instance fields, so a destroy that
            // runs first changes what they see.
            this.bannerView = new UnifiedBannerView((Activity) context, adTracker.getChannelCodeId(), new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    String msg ="";
                    if (adError != null) {
                        msg =adError.getErrorMsg();
                    }
                    GdtLog.error("Banner广告请求失败,msg= " + msg);
                    //请求失败
                    if (GdtBannerAd.this.requestListener != null) {
                        GdtBannerAd.this.requestListener.onFailed(GdtBannerAd.this.adTracker, msg);
                    }
                }

                @Override
                public void onADReceive() {
                    if (GdtBannerAd.this.requestListener != null && bannerView != null) {
                        // The ecpm is treated as fen. For example, 0 fails the check below, while
                        // 150 is turned by getPrice, with the tracker's profit rate, into the bid
                        // price.
                        int rawPrice = bannerView.getECPM(); //分
                        // Zero or negative prices are excluded from bidding and reported as a
                        // request failure.
                        if (rawPrice < 1) {
                            failWithMessage("Banner广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + rawPrice);
                            return;
                        }
                        // With no tracker, the rate stays 0 and no price or timestamp is recorded.
                        int bidRate = 0;
                        if (GdtBannerAd.this.adTracker != null) {
                            bidRate = GdtBannerAd.this.adTracker.getProfitRate();
                        }
                        long bidPrice = getPrice(rawPrice, bidRate);
                        if (GdtBannerAd.this.adTracker != null) {
                            GdtBannerAd.this.adTracker.setPrice(rawPrice);
                            GdtBannerAd.this.adTracker.setBidPrice(bidPrice);
                            GdtBannerAd.this.adTracker.setBidTs(getTime());
                        }
                        GdtLog.info("Banner广告原价 = " + rawPrice + " 分,扣掉利润率之后 = " + bidPrice + " 分");
                        // The bid price is set on templateAd before onSuccess, so the caller can
                        // read it as soon as it receives the ad.
                        templateAd.setBidPrice(bidPrice);
                        GdtBannerAd.this.requestListener.onSuccess(templateAd, GdtBannerAd.this.adTracker);
                    } else {
                        failWithMessage("Banner对象为空,无法回调请求成功");
                    }
                }

                @Override
                public void onADExposure() {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    platformAdShowReport(context,GdtBannerAd.this.adTracker,"GDT->Banner->曝光事件->");
                }

                @Override
                public void onADClosed() {
                    if (dislikeAdListener != null) {
                        // A close is passed on as a dislike of item 0 with empty text.
                        dislikeAdListener.onItemClick(0, "");
                    }
                }

                @Override
                public void onADClicked() {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                    platformAdClickReport(context,GdtBannerAd.this.adTracker,"GDT->Banner->点击事件->");
                }

                @Override
                public void onADLeftApplication() {
                }
            });
            bannerView.loadAD();
        } catch (Throwable e) {
            // Catches anything thrown while building or loading, including the Activity cast and a
            // null tracker, and reports it as a request failure.
            failWithMessage("Banner广告请求出现异常: " + e);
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
