package com.bririvan.sdk.platform.base;

import android.content.Context;

import com.bririvan.sdk.core.ChannelReporter;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.util.PlatformUtils;

public abstract class ChannelBaseAd {

    public static void platformAdBiddingSuccessReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        ChannelReporter.reportBiddingSuccess(context, channelAdTracker, name);
    }

    public static void platformAdBiddingFailedReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        ChannelReporter.reportBiddingFailed(context, channelAdTracker, name);
    }

    public static void platformAdShowReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        ChannelReporter.reportShow(context, channelAdTracker, name);
    }

    public static void platformAdClickReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        ChannelReporter.reportClick(context, channelAdTracker, name);
    }

    public static long getPrice(long priceOrigin, float margin) {
        if (priceOrigin > 0 && margin > 0) {
            return PlatformUtils.calcPriceAfterMargin(priceOrigin, margin);
        }
        return priceOrigin;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

}
