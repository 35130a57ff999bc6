/*
 * Plays one reward video from a local file over an activity's content view. show builds the
 * overlay with showOverlay and wires a tap on the video to onAdClicked and the close button to
 * onAdClosed. It then sets the volume once the player is prepared and reports onAdShown. The
 * listener must be set before show, because show captures it at that moment. onAdShown is called
 * directly from show.
 */
package com.zj.zjsdkplug.internal.remote;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * A reward video the host keeps on disk (downloaded from the slot's video URL): played over the
 * activity; a tap on the video is a click, and the close button closes it.
 */
public class RemoteVideoAd {
    public final String slotId;
    public final int ecpm;
    public final String filePath;
    public final String url;
    public final String sd;
    public boolean volumeOn;
    public RemoteVideoListener listener;

    public RemoteVideoAd(String slotId, int ecpm, String filePath, String url, String sd) {
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.filePath = filePath;
        this.url = url;
        this.sd = sd;
    }

    public void setVolumeOn(boolean on) {
        volumeOn = on;
    }

    public void setListener(RemoteVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        RemoteVideoListener l = listener;
        // The listener is captured in l, so a later setListener does not change where this
        // overlay's clicks and close go.
        View overlay = showOverlay(activity, filePath, () -> l.onAdClicked(), () -> l.onAdClosed());
        // The volume is fixed at show time: 1 when volumeOn is set, else 0. It is applied to both
        // channels once the player is prepared.
        float volume = volumeOn ? 1f : 0f;
        // Child 1 is the VideoView because showOverlay adds the close button first, at index 0.
        // Changing that order breaks this cast.
        VideoView video = (VideoView) ((ViewGroup) overlay).getChildAt(1);
        video.setOnPreparedListener(mp -> mp.setVolume(volume, volume));
        l.onAdShown();
    }

    /** The overlay both plug-in video ads use: the video, and a close button above it. */
    public static View showOverlay(Activity activity, String path, Runnable onClick, Runnable onClose) {
        // The overlay is added last to the activity's content frame, so it is drawn over the
        // activity's own layout.
        ViewGroup root = activity.findViewById(android.R.id.content);
        LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(Color.BLACK);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            // The overlay is removed before onClose runs, so the listener sees the view already
            // gone.
            root.removeView(overlay);
            onClose.run();
        });
        overlay.addView(close);
        VideoView video = new VideoView(activity);
        // With a null path no source is set, so nothing plays, but the close button still works.
        if (path != null) video.setVideoPath(path);
        video.setOnClickListener(v -> onClick.run());
        // A height of 0 with weight 1 gives the video all the height the button leaves.
        overlay.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(overlay);
        video.start();
        return overlay;
    }

    public interface RemoteVideoListener {
        void onAdClicked();

        void onAdShown();

        void onAdClosed();

        void notifyError(int code, String msg);
    }
}
