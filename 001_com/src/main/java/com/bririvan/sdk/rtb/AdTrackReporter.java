/*
 * Sends ad tracking requests over HTTP GET for impression, click, deeplink, bidding success or
 * failure, dislike, download and install events, and checks whether a video URL can be streamed.
 * Most report methods first check their Ad or URL list, then submit a loop to the shared work
 * executor from ServiceLocator. That loop fills placeholders in each URL and sends a GET through
 * the shared HTTP client. The bidding sender and the streaming check run on the caller's thread,
 * and the install method sends nothing itself. Responses are only logged, and nothing is retried
 * or returned to the caller.
 */
package com.bririvan.sdk.rtb;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.click.AdClickInfo;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.DMAdsApi.RTBAdsResponseInfo.Seat.Ad;
import com.bririvan.sdk.common.proto.DMAdsApi.RTBAdsResponseInfo.Seat.Ad.EventTrack;
import com.bririvan.sdk.download.InstallReceiver;
import com.bririvan.sdk.http.ResponseCallback;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.util.AdStatsReporter;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PriceEncryptor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * <pre>
 *     desc   : 广告事件上报
 * </pre>
 */
public class AdTrackReporter {
    /**
     * Thin alias for sendBiddingReport; reportBiddingSuccess calls it once per URL from the worker
     * thread.
     */
    public static void dispatchBidding(String priceUrl, long price, boolean isSuccess, DMAdBiddingCode code, String TAG) {
        sendBiddingReport(priceUrl, price, isSuccess, code, TAG);
    }

    /**
     * 描述:上报广告曝光事件<br>
     */
    public static void reportImpression(final Context context, final long create, final Ad ad, final String TAG) {
        // The delay is measured from the caller-supplied creation time in milliseconds: create
        // 1000 and now 1250 log and record 250 ms, and a create value later than now gives a
        // negative delay.
        final long now = System.currentTimeMillis();
        final long result = now - create;
        LogUtils2.logInfo(TAG + "广告曝光延迟: " + result + "ms");
        // Both counters are updated before the null check, so a null ad is still counted as an
        // impression even though no request is sent.
        AdStatsReporter.recordImpression(context);
        AdStatsReporter.recordImpressionDelay(context, result);
        if (ad == null) {
            return;
        }
        // The list reference is captured here and read later on the worker thread.
        final List<String> list = ad.getImpressionTrackingUrlList();
        if (list == null || list.isEmpty()) {
            LogUtils2.logError(TAG + "广告曝光事件的链接为空,无需上报");
            return;
        }
        // The loop runs on the work executor, so the caller does not wait for it; each non-empty
        // URL gets its own GET, and empty entries are only logged with their index.
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final String url = list.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // The bid price is turned into a string, passed through
                        // PriceEncryptor.encrypt, and replaces every {PRICE} occurrence; URLs
                        // without that placeholder are sent unchanged.
                        String bidPrice = PriceEncryptor.encrypt("" + ad.getBidPrice());
                        String finalUrl = url.replace("{PRICE}", bidPrice);
                        ServiceLocator.getHttpClient().get(finalUrl, new ResponseCallback() {
                            @Override
                            public void onSuccess(byte[] body) {
                                LogUtils2.logDebug(TAG + "广告曝光事件上报成功 : " + new String(body));
                            }

                            @Override
                            public void onFailed(int status, String message) {
                                LogUtils2.logError(TAG + "广告曝光事件上报失败 : " + message);
                            }
                        });
                    } else {
                        LogUtils2.logError(TAG + "广告曝光事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
            }
        });
    }

    /**
     * 描述:上报广告点击事件<br>
     */
    public static void reportClick(Context context, final Ad ad, final AdClickInfo adClickInfo, String TAG) {
        // Passes click type 1, which ends up in the __MCTR__ placeholder; reportClickFallback
        // passes 0 instead.
        sendClickTrack(context, ad, adClickInfo, TAG, 1);
    }

    /**
     * 描述:上报广告点击事件(点击类型为0)<br>
     */
    public static void reportClickFallback(Context context, final Ad ad, final AdClickInfo adClickInfo, String TAG) {
        sendClickTrack(context, ad, adClickInfo, TAG, 0);
    }

    /**
     * Shared by reportClick and reportClickFallback; clickType is written as decimal text into
     * every __MCTR__ placeholder.
     */
    public static void sendClickTrack(Context context, final Ad ad, final AdClickInfo adClickInfo, final String TAG, final int clickType) {
        // The click is counted before the null checks, so it is recorded even when ad or
        // adClickInfo is null and nothing is sent.
        AdStatsReporter.recordClick(context);
        if (ad == null || adClickInfo == null) {
            return;
        }
        final List<String> list = ad.getClickTrackingUrlList();
        if (list == null || list.isEmpty()) {
            LogUtils2.logError(TAG + "广告点击事件的链接为空,无需上报");
            return;
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final String url = list.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // Each placeholder is replaced with the matching value from adClickInfo,
                        // and placeholders a URL lacks are simply left out; every getter must
                        // return non-null, because String.replace throws NullPointerException on a
                        // null replacement.
                        String finalUrl = url.replace("{DOWN_X}", adClickInfo.getDownX())
                                .replace("{DOWN_Y}", adClickInfo.getDownY())
                                .replace("{UP_X}", adClickInfo.getUpX())
                                .replace("{UP_Y}", adClickInfo.getUpY())
                                .replace("{WIDTH}", adClickInfo.getWidth())
                                .replace("{HEIGHT}", adClickInfo.getHeight())
                                .replace("{R_DOWN_X}", adClickInfo.getRelativeDownX())
                                .replace("{R_DOWN_Y}", adClickInfo.getRelativeDownY())
                                .replace("{R_UP_X}", adClickInfo.getRelativeUpX())
                                .replace("{R_UP_Y}", adClickInfo.getRelativeUpY())
                                .replace("{SLD}", adClickInfo.getSld())
                                .replace("__MCTR__", "" + clickType);
                        ServiceLocator.getHttpClient().get(finalUrl, new ResponseCallback() {
                            @Override
                            public void onSuccess(byte[] body) {
                                LogUtils2.logDebug(TAG + "广告点击事件上报成功 : " + new String(body));
                            }

                            @Override
                            public void onFailed(int status, String message) {
                                LogUtils2.logError(TAG + "广告点击事件上报失败 : " + message);
                            }
                        });
                    } else {
                        LogUtils2.logError(TAG + "广告点击事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
            }
        });
    }

    /**
     * 描述:上报广告deep link事件<br>
     */
    public static void reportDeeplink(final Ad ad, final int result, final String reason, final long ts) {
        // Unlike the impression and click paths, this one takes no Context and updates no stats
        // counter.
        if (ad == null) {
            return;
        }
        final List<String> list = ad.getDpTrackingUrlList();
        if (list == null || list.isEmpty()) {
            LogUtils2.logError("示例SDK->Deeplink事件上报的链接为空,无需上报");
            return;
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    String url = list.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        // result is written as decimal text into {DP_RESULT}; reason must be
                        // non-null, because String.replace rejects a null replacement.
                        final String finalUrl = url.replace("{DP_RESULT}", "" + result).replace("{DP_REASON}", reason);
                        // A positive ts selects the background-time report: only URLs whose raw
                        // text contains the given host string are sent, with {__OPEN_APP_TS__}
                        // filled in, and all others are skipped. A ts of zero or less sends every
                        // URL as the deeplink click report.
                        if (ts > 0) {
                            //上报切后台时间
                            if (url.contains("adx-track.example")) {
                                String resultTime = finalUrl.replace("{__OPEN_APP_TS__}", "" + ts);
                                ServiceLocator.getHttpClient().get(resultTime, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(byte[] body) {
                                        LogUtils2.logDebug("示例SDK->Deeplink事件上报切后台时间成功 : " + new String(body));
                                    }

                                    @Override
                                    public void onFailed(int status, String message) {
                                        LogUtils2.logError("示例SDK->Deeplink事件上报切后台时间失败 : " + message);
                                    }
                                });
                            }
                        } else {
                            ServiceLocator.getHttpClient().get(finalUrl, new ResponseCallback() {
                                @Override
                                public void onSuccess(byte[] body) {
                                    LogUtils2.logDebug("示例SDK->Deeplink点击事件上报成功 : " + new String(body));
                                }

                                @Override
                                public void onFailed(int status, String message) {
                                    LogUtils2.logError("示例SDK->Deeplink点击事件上报失败 : " + message);
                                }
                            });
                        }
                    } else {
                        LogUtils2.logError("示例SDK->Deeplink事件上报时,第" + i + "条url链接为空,取消上报");
                    }
                }
            }
        });
    }

    /**
     * 描述:上报竞价渲染成功的事件<br>
     */
    public static void reportBiddingSuccess(final List<String> biddingSuccessUrlList, final long price, final String TAG) {
        // A null or empty list only logs. Otherwise each entry goes to dispatchBidding on the
        // worker thread with isSuccess true and a null code, so any {ERROR_CODE} placeholder stays
        // in the URL.
        if (biddingSuccessUrlList == null || biddingSuccessUrlList.isEmpty()) {
            LogUtils2.logError(TAG + "竞价成功事件上报的链接为空,无需上报");
            return;
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < biddingSuccessUrlList.size(); i++) {
                    String biddingUrl = biddingSuccessUrlList.get(i);
                    dispatchBidding(biddingUrl, price, true, null, TAG);
                }
            }
        });
    }

    /**
     * 描述:上报竞价渲染失败的事件<br>
     */
    public static void reportBiddingFailure(String biddingFailureUrl, long price, DMAdBiddingCode code, String TAG) {
        // Runs on the caller's thread with isSuccess false; code fills {ERROR_CODE} when it is
        // non-null.
        sendBiddingReport(biddingFailureUrl, price, false, code, TAG);
    }

    /**
     * Does not use the work executor; the suffix chosen by isSuccess labels every log line as
     * success or failure.
     */
    public static void sendBiddingReport(String biddingUrl, long price, boolean isSuccess, DMAdBiddingCode code, String TAG) {
        final String tag = TAG + (isSuccess ? "竞价成功事件->" : "竞价失败事件->");
        if (TextUtils.isEmpty(biddingUrl)) {
            LogUtils2.logError(tag + "上报时,url链接为空,取消上报");
            return;
        }
        // The price goes through PriceEncryptor.encrypt before replacing {PRICE}; for example, a
        // price of 150 is encrypted from the string "150".
        String bidPrice = PriceEncryptor.encrypt("" + price);
        String url = biddingUrl.replace("{PRICE}", bidPrice);
        // With a null code, the {ERROR_CODE} placeholder is left in the URL as is.
        if (code != null) {
            url = url.replace("{ERROR_CODE}", "" + code.getCode());
        }
        ServiceLocator.getHttpClient().get(url, new ResponseCallback() {
            @Override
            public void onSuccess(byte[] body) {
                LogUtils2.logDebug(tag + "上报成功 : " + new String(body));
            }

            @Override
            public void onFailed(int status, String message) {
                LogUtils2.logError(tag + "上报失败 : " + message);
            }
        });
    }

    /**
     * 描述:上报广告Dislike事件<br>
     */
    public static void reportDislike(Ad ad, final int operateType, final String TAG) {
        if (ad == null) {
            return;
        }
        final List<EventTrack> eventTrackList = ad.getEventTrackList();
        if (eventTrackList == null || eventTrackList.isEmpty()) {
            LogUtils2.logError(TAG + "Dislike行为上报失败,EventTrack为空");
            return;
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < eventTrackList.size(); i++) {
                    EventTrack eventTrack = eventTrackList.get(i);
                    if (eventTrack == null) {
                        continue;
                    }
                    // Only EventTrack entries of type 100 are used, and null entries and entries
                    // without URLs are skipped. Every non-empty URL of each matching entry is sent
                    // with __OPERATE_TYPE__ replaced by operateType.
                    if (eventTrack.getType() != 100) {
                        continue;
                    }
                    List<String> urlList = eventTrack.getUrlList();
                    if (urlList == null || urlList.isEmpty()) {
                        continue;
                    }
                    for (int y = 0; y < urlList.size(); y++) {
                        String url = urlList.get(y);
                        if (!TextUtils.isEmpty(url)) {
                            String finalUrl = url.replace("__OPERATE_TYPE__", "" + operateType);
                            ServiceLocator.getHttpClient().get(finalUrl, new ResponseCallback() {
                                @Override
                                public void onSuccess(byte[] body) {
                                    LogUtils2.logDebug(TAG + "Dislike行为上报成功 : " + new String(body));
                                }

                                @Override
                                public void onFailed(int status, String message) {
                                    LogUtils2.logError(TAG + "Dislike行为上报失败 : " + message);
                                }
                            });
                        } else {
                            LogUtils2.logError(TAG + "Dislike行为上报时,第" + y + "条url链接为空,取消上报");
                        }
                    }
                }
            }
        });
    }

    /**
     * 描述: 上报下载相关事件(开始下载, 下载完成)<br>
     */
    public static void reportDownloadEvent(final Ad ad, final int type) {
        if (ad == null) {
            return;
        }
        // The label only affects log text: type 4 is labelled as start of download and type 5 as
        // download complete. Any other type keeps an empty label but still sends the URLs of
        // tracks with that type.
        String tag = "";
        if (type == 4) {
            tag = "开始下载";
        } else if (type == 5) {
            tag = "下载完成";
        }
        final String finalTAG = tag;
        final List<EventTrack> eventTrackList = ad.getEventTrackList();
        if (eventTrackList == null || eventTrackList.isEmpty()) {
            LogUtils2.logError(tag + "->上报失败,EventTrack为空");
            return;
        }
        ServiceLocator.getWorkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < eventTrackList.size(); i++) {
                    EventTrack eventTrack = eventTrackList.get(i);
                    if (eventTrack == null) {
                        continue;
                    }
                    // Matching is by exact type, so every EventTrack whose type equals the
                    // argument sends all of its non-empty URLs, unmodified.
                    if (eventTrack.getType() != type) {
                        continue;
                    }
                    List<String> urlList = eventTrack.getUrlList();
                    if (urlList == null || urlList.isEmpty()) {
                        continue;
                    }
                    for (int y = 0; y < urlList.size(); y++) {
                        String url = urlList.get(y);
                        if (!TextUtils.isEmpty(url)) {
                            ServiceLocator.getHttpClient().get(url, new ResponseCallback() {
                                @Override
                                public void onSuccess(byte[] body) {
                                    LogUtils2.logDebug("示例SDK->" + finalTAG + "->上报成功 : " + new String(body));
                                }

                                @Override
                                public void onFailed(int status, String message) {
                                    LogUtils2.logError("示例SDK->" + finalTAG + "->上报失败 : " + message);
                                }
                            });
                        } else {
                            LogUtils2.logError("示例SDK->" + finalTAG + "->上报时,第" + y + "条url链接为空,取消上报");
                        }
                    }
                }
            }
        });
    }

    /**
     * 描述: 安装完成事件上报<br>
     */
    public static void reportInstallTrack(Context context, Ad ad) {
        // This method sends no request; it only looks up URLs and passes them to a new
        // InstallReceiver.
        if (context == null || ad == null) {
            return;
        }
        final List<EventTrack> eventTrackList = ad.getEventTrackList();
        if (eventTrackList == null || eventTrackList.isEmpty()) {
            LogUtils2.logError("示例SDK->安装完成->上报失败,EventTrack为空");
            return;
        }
        List<String> urlList = null;
        // Only the first non-null EventTrack of type 6 is used; the break ignores any later type 6
        // entries, even when the first one has an empty URL list.
        for (int i = 0; i < eventTrackList.size(); i++) {
            EventTrack eventTrack = eventTrackList.get(i);
            if (eventTrack == null) {
                continue;
            }
            // 类型6: 安装完成事件
            if (eventTrack.getType() != 6) {
                continue;
            }
            urlList = eventTrack.getUrlList();
            break;
        }
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        // The receiver is constructed with the context, ad and URL list, and this method does not
        // keep a reference to it.
        new InstallReceiver(context, ad, urlList);
    }

    /**
     * Sends every non-empty URL from the work executor without any placeholder replacement; a null
     * or empty list does nothing and logs nothing.
     */
    public static void sendInstallUrls(final List<String> urlList) {
        if (urlList != null && !urlList.isEmpty()) {
            ServiceLocator.getWorkExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    for (int y = 0; y < urlList.size(); y++) {
                        String url = urlList.get(y);
                        if (!TextUtils.isEmpty(url)) {
                            ServiceLocator.getHttpClient().get(url, new ResponseCallback() {
                                @Override
                                public void onSuccess(byte[] body) {
                                    LogUtils2.logDebug("示例SDK->安装完成->上报成功 : " + new String(body));
                                }

                                @Override
                                public void onFailed(int status, String message) {
                                    LogUtils2.logError("示例SDK->安装完成->上报失败 : " + message);
                                }
                            });
                        } else {
                            LogUtils2.logError("示例SDK->安装完成->上报时,第" + y + "条url链接为空,取消上报");
                        }
                    }
                }
            });
        }
    }


    /**
     * 检查视频广告是否支持在线播放
     */
    public static boolean isVideoStreamable(String videoUrl, String TAG) {
        // Makes a blocking HEAD request on the calling thread, so on Android it must not be called
        // from the main thread, where the platform rejects network calls.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(videoUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();
            String contentType = connection.getHeaderField("Content-Type");
            LogUtils2.logDebug(TAG + "检查视频广告是否支持在线播放,contentType = " + contentType);
            if (TextUtils.isEmpty(contentType)) {
                return false;
            }
            // A URL counts as streamable when Content-Type starts with video/ or exactly equals
            // the playlist type, and Accept-Ranges is exactly bytes. For example, video/mp4 with
            // bytes gives true, while the playlist type with a charset suffix, or Accept-Ranges of
            // none, gives false.
            if (contentType.startsWith("video/") || "application/vnd.apple.mpegurl".equals(contentType)) {
                String acceptRanges = connection.getHeaderField("Accept-Ranges");
                if (TextUtils.isEmpty(acceptRanges)) {
                    return false;
                }
                if ("bytes".equals(acceptRanges)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            LogUtils2.logError(TAG + "检查视频广告是否支持在线播放出现异常 : " + throwable);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }
}
