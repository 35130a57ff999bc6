/*
 * Plays a cached reward video with a close label over it and passes playback events to the stored
 * reward listener. launch only stores the ad, cached file, request time and listener in static
 * fields, so it must run before the activity is created. onCreate reports the show and the
 * impression whether or not a file was stored. Completion grants the reward, and destroying the
 * page reports the close.
 */
package com.bririvan.sdk.ads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.rtb.AdTrackReporter;

import java.io.File;

/**
 * Plays the reward video of the SDK's own DSP from its cached file; the reward is granted when
 * the video ends, and closing the page closes the ad.
 */
public class RewardVideoPlayActivity extends Activity {
    /** Gyroscope trigger of the landscape (70001) and portrait (10002) templates, from the configuration. */
    public static int rewardGyroscopeType;
    public static int fullScreenGyroscopeType;

    private static DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;
    private static File videoFile;
    private static long requestTime;
    private static DMTemplateAd.RewardAdListener listener;

    /**
     * Stores what onCreate reads; a second call before the page opens replaces the first call's
     * file and listener.
     */
    public static void launch(DMAdConfig config, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, int dspId, String videoUrl,
                              File cacheFile, ChannelAdTracker tracker, long requestTime,
                              DMTemplateAd.RewardAdListener listener) {
        RewardVideoPlayActivity.ad = ad;
        RewardVideoPlayActivity.videoFile = cacheFile;
        RewardVideoPlayActivity.requestTime = requestTime;
        RewardVideoPlayActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        VideoView video = new VideoView(this);
        root.addView(video);
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
        // On completion the listener first hears that the video ended, then gets the reward as
        // true with no extra data.
        video.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardArrived(true, null);
            }
        });
        video.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onVideoError();
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and does not call the completion listener, and a failed playback grants no
            // reward.
            return true;
        });
        if (videoFile != null) {
            video.setVideoPath(videoFile.getAbsolutePath());
            video.start();
        }
        if (listener != null) {
            listener.onAdShow();
        }
        // The impression is reported at creation, before any frame has played, and is skipped only
        // when no ad was stored.
        if (ad != null) {
            AdTrackReporter.reportImpression(getApplicationContext(), requestTime, ad, "激励视频->");
        }
    }

    @Override
    protected void onDestroy() {
        // onAdClose fires on every destroy, whether it comes from the close label's finish() or
        // from anything else.
        super.onDestroy();
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
