/*
 * Wraps one Tanx express feed ad, covering price bidding, rendering and event relay. queryEcpm
 * reads the ad's bid price, and onBidResult writes the auction outcome back into the ad and sends
 * it to the Tanx loader. Either displayAd overload registers this object as the feed listener
 * before building the ad view. The listener callbacks map Tanx show, close, click and error events
 * onto the ad controller.
 */
package com.zj.zjsdkplug.internal.tanxfeed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿里妈妈 信息流 API
 */
public class TanxFeedAd extends NativeExpressAdBase implements ITanxFeedExpressAd.OnFeedAdListener {
    public static final String LOG_TAG = "-5221";
    public ITanxFeedExpressAd feedAd;
    /**
     * The loader that produced this ad, shared with TanxFeedLoader; it is used only to send the
     * bidding result and is never destroyed here.
     */
    public ITanxAdLoader adLoader;

    public TanxFeedAd(ITanxFeedExpressAd feedAd, ITanxAdLoader adLoader) {
        this.feedAd = feedAd;
        this.adLoader = adLoader;
    }

    @Override
    public boolean isAvailable() {
        return feedAd != null;
    }

    @Override
    public int queryEcpm() {
        if (feedAd != null) {
            try {
                // The price is cast to int; 0 is returned when the ad is gone or reading the bid
                // info throws.
                return (int) feedAd.getBidInfo().getBidPrice();
            } catch (Throwable ignore) {
                Logger.error(LOG_TAG, "getECPM error", ignore);
            }
        }
        return 0;
    }

    @Override
    public void onBidResult(boolean result, @NonNull BidResult bidResult) throws Throwable {
        // Both the ad and its loader are needed to report the outcome, so after onDestroy the call
        // does nothing.
        if (feedAd == null || adLoader == null) return;

        TanxBiddingInfo biddingInfo = feedAd.getBiddingInfo();
        // The win price comes from bidResult.firstPrice whether this ad won or lost; result
        // records which.
        biddingInfo.setWinPrice(bidResult.firstPrice);
        biddingInfo.setBidResult(result);
        feedAd.setBiddingResult(biddingInfo);

        // The loader's bidding call takes a list, so the single ad is wrapped in one; the reply is
        // only logged.
        List<ITanxFeedExpressAd> feedAds = new ArrayList<>();
        feedAds.add(feedAd);
        // 结果通知阿里
        adLoader.biddingResult(feedAds, new ITanxRequestLoader.OnBiddingListener<ITanxFeedExpressAd>() {
            @Override
            public void onResult(List<ITanxFeedExpressAd> ads) {
                Logger.info(LOG_TAG, "onBiddingResult");
            }
        });
    }

    @Override
    public void displayAd(Activity activity) {
        try {
            feedAd.setOnFeedAdListener(this);
            // The view is handed to the controller rather than being attached here.
            getAdController().notifyRenderSuccess(feedAd.getAdView(activity));
        } catch (Throwable ignore) {
            Logger.error(LOG_TAG, "getAdView error", ignore);
            AdErrorReporter.report(ignore, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup parentContainer, @Nullable ViewGroup.LayoutParams lp) {
        try {
            feedAd.setOnFeedAdListener(this);
            // With no layout params supplied, the view fills the container's width and wraps its
            // content's height.
            parentContainer.addView(feedAd.getAdView(activity), lp != null ? lp : new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        } catch (Throwable ignore) {
            Logger.error(LOG_TAG, "getAdView error", ignore);
            AdErrorReporter.report(ignore, LOG_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        getAdController().onShow();
    }

    @Override
    public void onAdClose(ITanxAd ad) {
        getAdController().notifyClose();
    }

    @Override
    public void onClick(ITanxAd ad) {
        getAdController().onClick();
    }

    @Override
    public void onError(String code) {
        // Tanx's string code becomes the message, and the controller always receives 993006.
        getAdController().reportError(993006, code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            try {
                feedAd.destroy();
            } catch (Throwable ignore) { }
            feedAd = null;
        }
        adLoader = null;
    }
}
