/*
 * The publisher-facing ad for one reward-video response; it keeps the response ad and DSP id and
 * uses the loader reached through its LoadCallback for everything else. Bidding outcomes go two
 * ways: to the loader's notifyBidSuccess or notifyBidFailed, and to the ad's win or loss notice
 * URLs. Showing checks that a cached file or a streamable URL exists, then passes the playback
 * data to the play activity and starts it on the UI thread. destroy releases the shared loader,
 * which nulls its listeners, config and cache file.
 */
package com.bririvan.sdk.banner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bririvan.sdk.adaction.AdLog;
import com.bririvan.sdk.ads.ui.RewardVideoPlayActivity;
import com.bririvan.sdk.common.bean.TemplateAd;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.rtb.AdTrackReporter;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;

import java.util.List;

public class RewardTemplateAd extends TemplateAd {

    /**
     * Route to the loader; the cache file, video URL, listeners, tracker, config and request time
     * read here all come through loadCallback.videoLoader.
     */
    public final LoadCallback loadCallback;
    public final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;
    /**
     * Enum DSP id received in onSuccess, passed unchanged to the play activity.
     */
    public final int dspId;

    public RewardTemplateAd(LoadCallback loadCallback, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, int dspId) {
        super();
        this.loadCallback = loadCallback;
        this.ad = ad;
        this.dspId = dspId;
    }

    /**
     * 竞价成功
     *
     * @param secPrice long
     */
    @Override
    public void biddingSuccess(long secPrice) {
        // The loader is notified first and even when ad is null; only the win notice depends on
        // the ad.
        loadCallback.videoLoader.notifyBidSuccess(loadCallback.videoLoader.appContext, loadCallback.videoLoader.adTracker, "激励视频->");
        if (ad != null) {
            //竞价成功上报
            AdTrackReporter.reportBiddingSuccess(ad.getWinNoticeUrlList(), secPrice, "星云->激励视频->");
        } else {
            LogUtils2.logError("星云->激励视频->DMAdData对象为空,竞价成功上报失败");
        }
    }


    /**
     * 竞价失败
     *
     * @param firstPrice long
     * @param bidCode    DMAdBiddingCode
     */
    @Override
    public void biddingFailed(long firstPrice, DMAdBiddingCode bidCode) {
        //竞价失败内部处理
        loadCallback.videoLoader.notifyBidFailed(loadCallback.videoLoader.appContext, loadCallback.videoLoader.adTracker, "激励视频->");
        // Loss is reported to the ad's lnurl together with the first price and the reason code.
        if (ad != null) {
            //竞价失败回传Bidding
            AdTrackReporter.reportBiddingFailure(ad.getLnurl(), firstPrice, bidCode, "星云->激励视频->");
        } else {
            LogUtils2.logError("星云->激励视频->DMAdData对象为空,竞价失败无法上报");
        }
    }


    @Override
    public void destroy() {
        // Render or download callbacks that finish after this find loadListener null, so they
        // reach no listener.
        loadCallback.videoLoader.release();
    }

    /**
     * 展示激励视频广告
     *
     * @param activity Activity
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        try {
            AdLog.logDebug("星云->激励视频->广告准备播放");
            if (ad != null) {
                // Playback needs either a downloaded file or a URL that passed the streaming
                // check. If show is called before rendering set either one, onVideoError is raised
                // and nothing launches.
                if (loadCallback.videoLoader.cacheFile == null && TextUtils.isEmpty(loadCallback.videoLoader.videoUrl)) {
                    AdLog.logError("星云->激励视频->视频本地文件和链接都为空,播放失败");
                    if (loadCallback.videoLoader.rewardListener != null) {
                        loadCallback.videoLoader.rewardListener.onVideoError();
                    }
                    return;
                }
                if (activity != null) {
                    // The launch is posted to the main thread, so show may be called from a
                    // background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //开始播放视频页面
                            RewardVideoPlayActivity.launch(loadCallback.videoLoader.config, ad, dspId, loadCallback.videoLoader.videoUrl,
                                    loadCallback.videoLoader.cacheFile, loadCallback.videoLoader.adTracker, loadCallback.videoLoader.requestTime,
                                    loadCallback.videoLoader.rewardListener);
                            // All playback data goes through RewardVideoPlayActivity.launch before
                            // the intent is built; the intent carries no extras, only the activity
                            // class and the new-task flag.
                            Intent intent = new Intent(activity, RewardVideoPlayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            PlatformUtils.applyAlphaTransition(activity);
                        }
                    });
                } else {
                    AdLog.logError("星云->激励视频->传入的Activity为空,视频播放失败");
                    if (loadCallback.videoLoader.rewardListener != null) {
                        loadCallback.videoLoader.rewardListener.onVideoError();
                    }
                }
            } else {
                AdLog.logError("星云->激励视频->广告数据为空,视频播放失败");
                if (loadCallback.videoLoader.rewardListener != null) {
                    loadCallback.videoLoader.rewardListener.onVideoError();
                }
            }
        } catch (Throwable e) {
            // Exceptions here are only logged and the reward listener is not told. Exceptions
            // inside the posted Runnable occur later on the UI thread and are outside this catch.
            AdLog.logError("星云->激励视频->广告显示出现异常 : " + e);
        }
    }


    @Override
    public void setRewardAdListener(DMTemplateAd.RewardAdListener rewardAdListener) {
        // Stored on the loader and read when show runs, so it must be set before showRewardVideoAd
        // for errors and playback events to reach it.
        loadCallback.videoLoader.rewardListener = rewardAdListener;
    }


    /**
     * 竞价失败私有方法,用于聚合SDK自己使用(内部回传Tracker)
     *
     * @param mUnionDspTrackerList List<UnionDspTracker>
     * @param channelAdTracker ChannelAdTracker
     * @param firstPrice       long
     * @param bidCode          DMAdBiddingCode
     */
    @Override
    public void biddingFailedPrivate(List<UnionTracker.UnionDspTracker> mUnionDspTrackerList, ChannelAdTracker channelAdTracker, long firstPrice, DMAdBiddingCode bidCode) {
        // A channel tracker built from channelAdTracker is appended to the caller's list, and a
        // null list skips this step. The loss is then reported like biddingFailed, but without
        // calling the loader's notifyBidFailed.
        if (mUnionDspTrackerList != null) {
            UnionTracker.UnionDspTracker tracker = OpenUtils.createChannelTracker(channelAdTracker, "聚合SDK->星云->激励视频->组装竞价失败Tracker->");
            mUnionDspTrackerList.add(tracker);
        }
        if (ad != null) {
            //竞价失败回传Bidding
            AdTrackReporter.reportBiddingFailure(ad.getLnurl(), firstPrice, bidCode, "星云->激励视频->");
        } else {
            LogUtils2.logError("星云->激励视频->DMAdData对象为空,竞价失败无法上报");
        }
    }
}
