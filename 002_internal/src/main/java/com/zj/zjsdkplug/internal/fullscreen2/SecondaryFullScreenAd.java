/*
 * Wraps a loaded FullScreenVideoAd for adType 1 on top of RewardedAdBase. It reports availability
 * and price, sends win or loss notices, and shows the ad through displayAd. SecondaryAdListener
 * routes SDK click, show and close events to the wrapper's ad controller once the loader hands it
 * the wrapper.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.loader.AdWrapper;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

public class SecondaryFullScreenAd extends RewardedAdBase {

    public static final String logTag = "-3216";

    public FullScreenVideoAd ad;

    public SecondaryFullScreenAd(FullScreenVideoAd ad) {

        this.ad = ad;

        try {
            // If getRequestId throws, requestId keeps its inherited value.
            super.requestId = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isAvailable() {

        return (this.ad != null && this.ad.isValid());
    }

    @Override
    public void onDestroy() {

        // Base cleanup runs first. The SDK ad is then destroyed and nulled, which makes
        // isAvailable false and turns bid notices and price queries into no-ops.
        super.onDestroy();

        if (this.ad != null) {
            try {
                this.ad.destroy();
            } catch (Throwable ignored) {
            }

            this.ad = null;
        }
    }

    @Override
    public void onBidResult(boolean winOrLoss, @NonNull BidResult result) {

        if (this.ad == null) {
            return;
        }

        if (winOrLoss) {
            this.ad.sendWinNotice(result.firstPrice);

        } else {
            // A loss sends the first price along with the two strings that AdFailureMapper derives
            // from the result.
            Pair<String, String> pair = AdFailureMapper.mapFailure(result);

            this.ad.sendLossNotice(result.firstPrice, pair.first, pair.second);
        }
    }

    @Override
    public int queryEcpm() {

        // Returns 0 if the ad is gone or the SDK price call throws.
        int price = 0;

        if (this.ad != null) {
            try {
                price = this.ad.getPrice();
            } catch (Throwable e) {
                Logger.error(logTag, "getECPM error", e);
            }
        }

        return price;
    }

    /**
     * The Activity comes from the caller. Any exception from show is logged and reported with
     * 993002 under a "-3216_" prefix.
     */
    @Override
    public void displayAd(@NonNull Activity activity) {

        try {
            this.ad.show(activity);

        } catch (Throwable e) {
            Logger.error(logTag, "showAd error", e);

            AdErrorReporter.report(e, logTag + "_", this.getAdController(), 993002);
        }
    }

    /**
     * Created by the loader for adType 1. Its events are ignored until onAdCreated supplies the
     * wrapper.
     */
    public static final class SecondaryAdListener extends FullScreenVideoLoader.AdLoadListener {

        public SecondaryFullScreenAd secondaryAd;

        public SecondaryAdListener(FullScreenVideoLoader owner) {
            super(owner);
        }

        @Override
        public void onAdCreated(AdWrapper ad) {

            this.secondaryAd = (SecondaryFullScreenAd) ad;
        }

        @Override
        public void onAdClicked() {

            if (this.secondaryAd != null) {
                this.secondaryAd.getAdController().onClick();
            }
        }

        @Override
        public void onAdClosed() {

            if (this.secondaryAd != null) {
                this.secondaryAd.getAdController().notifyClose();

                // The wrapper is released after the first close, so a duplicate close callback
                // does not notify the controller twice.
                this.secondaryAd = null;
            }
        }

        @Override
        public void onAdShown() {

            if (this.secondaryAd != null) {
                this.secondaryAd.getAdController().onShow();
            }
        }
    }
}
