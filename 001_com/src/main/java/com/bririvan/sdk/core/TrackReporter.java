/*
 * Builds protobuf track reports and posts them to the track server, logging the outcome under the
 * caller's tag. report sends any list of channel trackers for one ad slot. The win, loss, show and
 * click methods each wrap one ChannelAdTracker through reportOne and differ only in the URL they
 * post to.
 */
package com.bririvan.sdk.core;

import android.content.Context;

import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.http.ResponseCallback;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.Collections;
import java.util.List;

/**
 * Sends the aggregation's tracks to the track server: the channels asked and their bids for an ad
 * slot, and one channel ad's win, loss, show and click.
 */
public class TrackReporter {

    /**
     * Each call stamps a fresh UUID request id and the current time, and adds the app and device
     * info from ServiceLocator.
     */
    public static void report(Context context, int templateId, String url, String dmCodeId,
                              List<UnionTracker.UnionDspTracker> trackers, final String tag) {
        try {
            // A null code id is sent as an empty string, because protobuf builders reject null
            // string values.
            UnionTracker.UnionTrackerReport.Builder report = UnionTracker.UnionTrackerReport.newBuilder()
                    .setTemplateId(templateId)
                    .setDmCodeId(dmCodeId == null ? "" : dmCodeId)
                    .setRequestId(PlatformUtils.generateUuid())
                    .setTs(System.currentTimeMillis())
                    .setApp(ServiceLocator.getAppInfo(context))
                    .setDevice(ServiceLocator.getDeviceUtils().getDeviceInfo());
            // With null trackers the report still goes out, carrying no channel entries.
            if (trackers != null) {
                report.addAllUnionDspTracker(trackers);
            }
            // The post is asynchronous; its result is only logged and never reaches the caller.
            ServiceLocator.getHttpClient().post2(url, report.build().toByteArray(), new ResponseCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    LogUtils2.logDebug(tag + "上报成功");
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils2.logError(tag + "上报失败 : " + msg);
                }
            });
        } catch (Throwable t) {
            // Any exception from building or posting is logged and swallowed, so tracking never
            // throws into ad code.
            LogUtils2.logError(tag + "上报异常 : " + t);
        }
    }

    public static void reportBidWin(Context context, ChannelAdTracker tracker, String tag) {
        reportOne(context, tracker, "https://track.example/union/win", tag);
    }

    public static void reportBidLoss(Context context, ChannelAdTracker tracker, String tag) {
        reportOne(context, tracker, "https://track.example/union/loss", tag);
    }

    public static void reportExposure(Context context, ChannelAdTracker tracker, String tag) {
        reportOne(context, tracker, "https://track.example/union/imp", tag);
    }

    public static void reportClick(Context context, ChannelAdTracker tracker, String tag) {
        reportOne(context, tracker, "https://track.example/union/clk", tag);
    }

    /**
     * A null context or tracker sends nothing and only logs the tag.
     */
    private static void reportOne(Context context, ChannelAdTracker tracker, String url, String tag) {
        if (context == null || tracker == null) {
            LogUtils2.logError(tag + "tracker为空,不上报");
            return;
        }
        // The tracker's long template id is cast to int for the report.
        report(context, (int) tracker.getTemplateId(), url, tracker.getDmCodeId(),
                Collections.singletonList(OpenUtils.createChannelTracker(tracker, tag)), tag);
    }
}
