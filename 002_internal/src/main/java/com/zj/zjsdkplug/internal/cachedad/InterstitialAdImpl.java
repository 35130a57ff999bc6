/*
 * A one-shot interstitial built from a local video path. show lays a black overlay holding a
 * VideoView and a close button over the activity's content view, starts playback and reports show
 * and close to the interaction listener. The shown flag makes every later show call report error
 * 993003 instead of drawing again. getECPM always returns 0.
 */
package com.zj.zjsdkplug.internal.cachedad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;

/**
 * The interstitial that stands in after a load error when the request asks for it: the video the
 * host keeps on disk, played over the activity with a close button.
 */
public class InterstitialAdImpl extends ZJInterstitialAd {
    public final String videoPath;
    public final boolean muted;
    /** Request flag 4, as the request gave it. */
    public final boolean flag4;
    public final long createdAt;
    public ZJInterstitialAdInteractionListener listener;
    public ZJRewardListener rewardListener;
    public boolean shown;

    public InterstitialAdImpl(String videoPath, boolean muted, boolean flag4, long createdAt) {
        this.videoPath = videoPath;
        this.muted = muted;
        this.flag4 = flag4;
        this.createdAt = createdAt;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardListener(ZJRewardListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void show(Activity activity) {
        // Second and later calls land here. The flag is set before any view work, so a show that
        // throws part-way through still counts as used.
        if (shown) {
            if (listener != null) listener.onInterstitialAdShowError(993003, "广告过期，请重新请求");
            return;
        }
        shown = true;
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(activity);
        video.setVideoPath(videoPath);
        // MediaPlayer volume is set from the prepared callback, so muting takes effect once the
        // player is ready rather than at setVideoPath.
        if (muted) video.setOnPreparedListener(mp -> mp.setVolume(0f, 0f));
        overlay.addView(video);
        Button close = new Button(activity);
        close.setText("关闭");
        // Clicking close removes the whole overlay, video included, from the content root before
        // onInterstitialAdClose is sent.
        close.setOnClickListener(v -> {
            root.removeView(overlay);
            if (listener != null) listener.onInterstitialAdClose();
        });
        // The button is added after the video, so it draws on top of it, at the overlay's top-left
        // corner by FrameLayout's default placement.
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(overlay);
        video.start();
        // onInterstitialAdShow fires right after start is called, not when the first frame
        // renders.
        if (listener != null) listener.onInterstitialAdShow();
    }
}
