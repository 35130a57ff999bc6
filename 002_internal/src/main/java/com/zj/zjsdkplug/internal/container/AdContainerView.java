package com.zj.zjsdkplug.internal.container;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The frame a container-style ad (ad type 0) is drawn in: the ad's own container, an image view
 * for image ads and a click area. Its timer counts the ad's display time (5 s for an image, 1 s
 * after a video ends) and then runs onFinish; it pauses while a dialog of the ad is shown.
 */
public class AdContainerView extends FrameLayout {
    public static final long IMAGE_MS = 5000;
    public static final long AFTER_VIDEO_MS = 1000;

    public final FrameLayout adContainer;
    public final ImageView imageView;
    public final View clickView;
    public final Runnable onFinish;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long remaining = -1;
    public long startedAt;
    public boolean released;
    public final Runnable finish = this::finishTimer;

    public AdContainerView(Context context, ViewGroup content, boolean isImage, Runnable onFinish) {
        super(context);
        this.onFinish = onFinish;
        adContainer = new FrameLayout(context);
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (content != null) adContainer.addView(content);
        imageView = isImage ? new ImageView(context) : null;
        if (imageView != null) adContainer.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        clickView = new View(context);
        addView(clickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /** Starts the display timer (afterVideo: the short one after a video); false once released. */
    public boolean startTimer(boolean afterVideo) {
        if (released) return false;
        handler.removeCallbacks(finish);
        remaining = afterVideo ? AFTER_VIDEO_MS : IMAGE_MS;
        startedAt = System.currentTimeMillis();
        handler.postDelayed(finish, remaining);
        return true;
    }

    public void pauseTimer() {
        if (remaining < 0 || released) return;
        handler.removeCallbacks(finish);
        remaining = Math.max(0, remaining - (System.currentTimeMillis() - startedAt));
    }

    public void resumeTimer() {
        if (remaining < 0 || released) return;
        handler.removeCallbacks(finish);
        startedAt = System.currentTimeMillis();
        handler.postDelayed(finish, remaining);
    }

    public void finishTimer() {
        remaining = -1;
        if (!released && onFinish != null) onFinish.run();
    }

    public void release() {
        released = true;
        handler.removeCallbacks(finish);
        removeAllViews();
    }
}
