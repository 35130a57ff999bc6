/*
 * Loads and prepares one reward-video ad. loadAd builds an incentive impression for the configured
 * code id and orientation and sends it with a LoadCallback, which later runs renderRewardVideo on
 * a worker thread. Rendering validates the response and first looks for a cached file named after
 * the URL's MD5. Otherwise, on API 23 and above it checks whether the URL can stream, and in every
 * such case it downloads the video. The public fields are shared with LoadCallback and
 * RewardTemplateAd, and render results reach the listener through notifyRenderSuccess and
 * notifyRenderFail.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.http.DownloadCallback;
import com.bririvan.sdk.http.NetUtils;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.util.CacheFileUtils;
import com.bririvan.sdk.util.HashUtils;
import com.bririvan.sdk.log.LogUtils2;

import java.io.File;

/**
 * 激励视频广告加载器
 */
public class RewardVideoLoader extends RtbAdRequester {

    /**
     * Application context from the constructor argument; used for the request, the cache directory
     * and downloads.
     */
    public Context appContext;
    public DMAdConfig config;
    public DMTemplateAd.RewardAdListener rewardListener;
    public ChannelAdLoadListener loadListener;


    /**
     * Created in the constructor and passed with every load callback; LoadCallback later adds the
     * bid time and prices.
     */
    public ChannelAdTracker adTracker;
    /**
     * Stays 0 until a response arrives, and is reset to 0 by release.
     */
    public long requestTime = 0;

    /**
     * 视频本地磁盘缓存文件
     */
    public File cacheFile;

    /**
     * 用于存储能在线播放的视频链接
     */
    public String videoUrl;

    public RewardVideoLoader(Context context, DMAdConfig config) {
        super(context);
        this.appContext = context.getApplicationContext();
        this.config = config;
        adTracker = new ChannelAdTracker();
        // The tracker gets the union DSP id and code id, plus a template id fixed by orientation
        // at construction: 10002 when vertical, otherwise 70001.
        adTracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        adTracker.setDmCodeId(config.getCodeId());
        boolean isVertical = OpenUtils.isVertical(context);
        if (isVertical) {
            adTracker.setTemplateId(10002);
        } else {
            adTracker.setTemplateId(70001);
        }
    }


    /**
     * 加载广告
     *
     * @param loadListener ChannelAdLoadListener
     */
    public void loadAd(ChannelAdLoadListener loadListener) {
        // Must be stored before requestAd, because LoadCallback reads it from this loader when the
        // response arrives.
        this.loadListener = loadListener;
        boolean isVertical = OpenUtils.isVertical(appContext);
        //组装ImpressionBean
        DMAdsApi.RTBAdsRequest.Impression impressionBean =
                RtbRequestFactory.getInstance().buildIncentiveImpression(config.getCodeId(), isVertical);

        //发起请求
        requestAd(appContext, impressionBean, config.getRequestId(), new LoadCallback(RewardVideoLoader.this));
    }


    /**
     * 开始渲染激励视频广告
     *
     * @param liveData    RTBAdsResponseInfo.Seat.Ad
     * @param templateAd TemplateAd
     */
    public final void renderRewardVideo(DMAdsApi.RTBAdsResponseInfo.Seat.Ad liveData, TemplateAd templateAd) {
        try {
            LogUtils2.logDebug("星云->激励视频->开始渲染");

            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = liveData.getMaterial();
            // An ad without material fails rendering before its creative type is checked.
            if (material == null) {
                notifyRenderFail("广告物料为空");
                return;
            }

            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = liveData.getCreativeType();
            // Only the Video creative type is rendered; a missing or different type fails.
            if (creativeType == null || creativeType != DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                notifyRenderFail("广告类型暂不支持");
                return;
            }

            String url = material.getVideoUrl();
            if (TextUtils.isEmpty(url)) {
                notifyRenderFail("视频链接为空");
                return;
            }

            try {
                // Files are matched by name prefix. For a URL with MD5 h, a file named h.mp4
                // matches, while h.mp4.download is skipped and an empty hash skips the lookup.
                String targetMd5 = HashUtils.md5(url);
                if (!TextUtils.isEmpty(targetMd5)) {
                    File videoDir = CacheFileUtils.getVideoDir(appContext);
                    // A missing directory, a null listing or an empty listing falls through to the
                    // streaming check and the download.
                    if (videoDir.exists() && videoDir.isDirectory()) {
                        //listFiles() 也是IO操作,所以也加入try-catch中
                        File[] files = videoDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                if (f != null && f.exists()) {
                                    String name = f.getName();
                                    if (!TextUtils.isEmpty(name) && !name.endsWith(".download")) {
                                        if (name.startsWith(targetMd5)) {
                                            // The first matching file wins, and rendering returns
                                            // without probing or downloading.
                                            cacheFile = f;
                                            //渲染成功,如果文件存在直接回调onRenderSuccess
                                            LogUtils2.logInfo("星云->激励视频->视频文件存在,不需要重新下载 : " + f.getAbsolutePath());
                                            notifyRenderSuccess(templateAd);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // On API 23 and above a streamable URL is reported ready at once. The download
                // below still runs, with false in that case, so it cannot report success a second time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Android6.0以上直接先判断视频是否能在线播放
                    boolean streamable = AdTrackReporter.isVideoStreamable(url, "星云->激励视频->");
                    if (streamable) {
                        //视频能在线播放,直接回调onRenderSuccess
                        LogUtils2.logInfo("星云->激励视频->支持在线播放");
                        // videoUrl is set only when the probe succeeds; showRewardVideoAd uses it
                        // when no cache file exists yet.
                        videoUrl = url;
                        notifyRenderSuccess(templateAd);
                    }
                    //下载视频到本地缓存
                    downloadVideo(templateAd, url, !streamable);
                } else {
                    //6.0以下先下载,onRenderSuccess在下载回调中执行
                    downloadVideo(templateAd, url, true);
                }
            } catch (Throwable e) {
                // An exception in hashing, listing or probing falls back to a download that
                // reports the render result itself.
                LogUtils2.logError("查找本地激励视频文件时出现异常 : " + e);
                downloadVideo(templateAd, url, true);
            }

        } catch (Throwable e) {
            // The outer catch covers failures before the URL is known, for example a null
            // liveData.
            notifyRenderFail("开始渲染出现异常 : " + e);
        }
    }


    /**
     * 视频缓存
     *
     * @param mDMTemplateAd TemplateAd
     * @param url           String
     * @param downloadVideo boolean
     */
    public final void downloadVideo(final TemplateAd mDMTemplateAd, final String url, final boolean downloadVideo) {
        // downloadVideo decides whether this download reports the render result; cacheFile is
        // updated on success either way.
        NetUtils.downloadFile(appContext, url, new DownloadCallback() {
            @Override
            public void onDownloadSuccess(File videoFile) {
                // A null or missing file counts as a failure, but it is reported only when this
                // download owns the result.
                if (videoFile == null || !videoFile.exists()) {
                    LogUtils2.logError("星云->激励视频->视频文件下载失败");
                    if (downloadVideo) {
                        notifyRenderFail("下载的视频资源为空");
                    }
                    return;
                }
                // Set even when not reporting, so a later show can play the local file instead of
                // streaming.
                cacheFile = videoFile;
                LogUtils2.logInfo("星云->激励视频->视频下载成功 : " + videoFile.getAbsolutePath());
                if (downloadVideo) {
                    //证明此视频需要在onDownloadSuccess中回调渲染成功
                    notifyRenderSuccess(mDMTemplateAd);
                }
            }

            @Override
            public void onDownloadFail(String msg) {
                // Reported only when this callback owns the result, so a failed background download
                // after a streamed success does not reach onRenderFail.
                if (downloadVideo) {
                    notifyRenderFail("视频下载失败 : " + msg);
                }
            }
        });
    }

    /**
     * 告知开发者渲染成功了
     */
    public final void notifyRenderSuccess(TemplateAd mDMTemplateAd) {
        if (mDMTemplateAd != null) {
            // The ready flag is set before the listener is called, and even when no listener is
            // set anymore.
            mDMTemplateAd.setReady(true);
        }
        // Read once into a local, so the null check and the call use the same reference even if
        // release clears the field meanwhile.
        ChannelAdLoadListener listener = loadListener;
        if (listener != null) {
            listener.onRenderSuccess(mDMTemplateAd);
        }
    }

    /**
     * 告知开发者渲染失败了
     *
     * @param errorMessage String
     */
    public final void notifyRenderFail(String errorMessage) {
        AdLog.logError("星云->激励视频->" + errorMessage);
        ChannelAdLoadListener listener = loadListener;
        if (listener != null) {
            // The error result is always ErrorResult.failed(); only the message says which step
            // failed.
            listener.onRenderFail(ErrorResult.failed(), errorMessage);
        }
    }

    /**
     * 销毁广告
     */
    public void release() {
        try {
            // Only references are cleared; the cached file stays on disk, and adTracker and
            // videoUrl keep their values.
            if (config != null) {
                config = null;
            }
            if (rewardListener != null) {
                rewardListener = null;
            }
            if (loadListener != null) {
                loadListener = null;
            }
            if (cacheFile != null) {
                cacheFile = null;
            }
            requestTime = 0;
        } catch (Throwable e) {
            LogUtils2.logError("星云->激励视频->页面销毁异常: " + e.toString());
        }
    }

    /**
     * 日志TAG
     *
     * @return String
     */
    @Override
    public String getLogTag() {
        // The same prefix that this loader's own log messages use.
        return "星云->激励视频->";
    }


}
