/*
 * Static helpers for channel ads that pass bid win, bid loss, exposure and click reports to
 * TrackReporter, plus price and time utilities.
 */
package com.bririvan.sdk.platform.base;

import android.content.Context;

import com.bririvan.sdk.core.TrackReporter;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.util.PlatformUtils;

public abstract class ChannelBaseAd {

    public static void platformAdBiddingSuccessReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        TrackReporter.reportBidWin(context, channelAdTracker, name);
    }

    public static void platformAdBiddingFailedReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        TrackReporter.reportBidLoss(context, channelAdTracker, name);
    }

    public static void platformAdShowReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        TrackReporter.reportExposure(context, channelAdTracker, name);
    }

    public static void platformAdClickReport(Context context, ChannelAdTracker channelAdTracker, String name) {
        TrackReporter.reportClick(context, channelAdTracker, name);
    }

    public static long getPrice(long priceOrigin, float margin) {
        // The margin is applied only when both price and margin are positive; a zero or negative
        // price or margin returns the price unchanged.
        if (priceOrigin > 0 && margin > 0) {
            return PlatformUtils.calcPriceAfterMargin(priceOrigin, margin);
        }
        return priceOrigin;
    }

    public static long getTime() {
        // Wall-clock time in milliseconds, so it can jump if the device clock is changed.
        return System.currentTimeMillis();
    }

}
