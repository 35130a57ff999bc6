/*
 * Base for ad requesters that run one bid round trip. requestAd stores the callback and queues a
 * RequestTask, whose reply comes back through ResponseCallback and ResponseTask into parseResponse
 * on the work executor. parseResponse turns the protobuf reply into either a list of ads, posted
 * to the main handler, or one failure message reported on the current thread. Subclasses supply
 * the log tag, and the notify helpers forward bid win, loss, exposure and click events to
 * TrackReporter with a prefixed label.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.os.Handler;

import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.core.TrackReporter;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.util.AdStatsReporter;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RtbAdRequester {
    /**
     * A single slot shared by every in-flight request. Each requestAd call overwrites it, and
     * callbacks read it only when the response arrives, so a request that is still pending reports
     * to the most recent listener.
     */
    public AdRequestCallback listener;

    public RtbAdRequester(Context mContext) {
        // When no local config is present, app info is reloaded and the HTTP client is initialized
        // from this context before any request is made.
        if (ServiceLocator.getLocalConfigInfo() == null) {
            LogUtils2.logError("=========全局上下文为空,重新设定上下文========");
            ServiceLocator.getAppInfo(mContext);
            ServiceLocator.getHttpClient().init(mContext);
        }
    }

    /**
     * 请求广告
     */
    public void requestAd(Context context, DMAdsApi.RTBAdsRequest.Impression imp, String rid,
                          AdRequestCallback dmAdListener) {
        this.listener = dmAdListener;
        ServiceLocator.getWorkExecutor().submit(new RequestTask(this, context, imp, rid));
    }

    public abstract String getLogTag();

    public final void parseResponse(Context context, byte[] bytes) {
        // A null body is reported as a failure instead of being parsed.
        if (bytes == null) {
            notifyFailed("请求失败，未请求到广告数据");
            return;
        }
        try {
            List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> result = new ArrayList<>();
            DMAdsApi.RTBAdsResponse bidResponse = DMAdsApi.RTBAdsResponse.parseFrom(bytes);
            LogUtils2.logInfo(getLogTag() + "请求完成：" + bidResponse.toString());
            // Only status 0 counts as a bid, and any other status ends in the no-bid failure. Only
            // the first info entry is read after that.
            if (bidResponse.getStatus() == 0) {
                List<DMAdsApi.RTBAdsResponseInfo> infoList = bidResponse.getInfoList();
                if (infoList != null && !infoList.isEmpty()) {
                    AdStatsReporter.countResponse(context);
                    DMAdsApi.RTBAdsResponseInfo response = infoList.get(0);
                    if (response != null) {
                        List<DMAdsApi.RTBAdsResponseInfo.Seat> seatList = response.getSeatList();
                        if (seatList != null && !seatList.isEmpty()) {
                            // Takes the first ad of each seat. For example, seats with ads [a1,
                            // a2], [] and [b1] give the result [a1, b1] and log an empty list for
                            // seat 2, because the log uses i + 1.
                            for (int i = 0; i < seatList.size(); i++) {
                                DMAdsApi.RTBAdsResponseInfo.Seat seat = seatList.get(i);
                                List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> adList = seat.getAdList();
                                if (adList != null && !adList.isEmpty()) {
                                    DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad = adList.get(0);
                                    if (ad != null) {
                                        result.add(ad);
                                        if (ServiceLocator.getRuntimeConfig().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                                            PlatformUtils.showToast(context, "素材ID = " + ad.getMaterialId());
                                        }

                                    } else {
                                        LogUtils2.logError("Ad广告列表中,第 1 条广告为空");
                                    }
                                } else {
                                    LogUtils2.logError("Seat集合中,第 " + (i + 1) + " 条Ad广告集合为空");
                                }
                            }
                            // With no listener, the parsed ads are dropped after a log line. With
                            // an empty result, such as when every seat has an empty ad list, a
                            // failure is reported instead.
                            if (listener != null) {
                                if (!result.isEmpty()) {
                                    if (getHandler() != null) {
                                        // Success is delivered on the handler's thread, and the
                                        // Runnable captures the result list and the first response
                                        // info.
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onSuccess(result, response.getDspId());
                                            }
                                        });
                                    } else {
                                        notifyFailed("Handler获取失败,广告回调失败");
                                    }
                                } else {
                                    notifyFailed("未请求到有效的广告信息，请稍后再试");
                                }
                            } else {
                                LogUtils2.logError("广告请求回调Callback为null,无法回调请求结果");
                            }
                        } else {
                            notifyFailed("未请求到有效的广告资源位，请稍后再试");
                        }
                    } else {
                        notifyFailed("请求到的广告数据为空");
                    }
                } else {
                    notifyFailed("未请求到有效的广告，请稍后再试");
                }
            } else {
                notifyFailed("当前不出价，不展示数据");
            }
        } catch (Throwable t) {
            notifyFailed("数据解析异常：" + t);
        }
    }

    public final void notifyFailed(String detailMsg) {
        AdLog.logError(getLogTag() + detailMsg);
        // Copied to a local so the null check and the call use the same listener even if requestAd
        // replaces the field in between. The code passed is always ErrorResult.failed().
        AdRequestCallback listener = this.listener;
        if (listener != null) {
            listener.onFailed(ErrorResult.failed(), detailMsg);
        }
    }

    /**
     * 获取当前时间
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 上报广告比价成功
     */
    public void notifyBidSuccess(Context context, ChannelAdTracker tracker, String TAG) {
        TrackReporter.reportBidWin(context, tracker, "示例平台->" + TAG + "应用层竞价成功->");
    }

    /**
     * 上报广告比价失败
     */
    public void notifyBidFailed(Context context, ChannelAdTracker tracker, String TAG) {
        TrackReporter.reportBidLoss(context, tracker, "示例平台->" + TAG + "应用层竞价失败->");
    }

    /**
     * 上报广告曝光
     */
    public static void notifyExposure(Context context, ChannelAdTracker tracker, String TAG) {
        TrackReporter.reportExposure(context, tracker, "示例平台->" + TAG + "曝光事件->");
    }

    /**
     * 上报广告点击
     */
    public static void notifyClick(Context context, ChannelAdTracker tracker, String TAG) {
        TrackReporter.reportClick(context, tracker, "示例平台->" + TAG + "点击事件->");
    }

    /**
     * An overridable hook. Returning null makes parseResponse report a failure instead of
     * delivering ads.
     */
    public Handler getHandler() {
        return ServiceLocator.getMainHandler();
    }

}
