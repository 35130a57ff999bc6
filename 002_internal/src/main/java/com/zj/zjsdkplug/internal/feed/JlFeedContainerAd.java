/*
 * Wraps one loaded JlFeed as a container ad that this code lays out itself. show() picks a live
 * Activity, adds an AdContainerView to the host ViewGroup and registers its click views with the
 * feed. For image creatives it then loads the image and starts the container's timer at once. For
 * video creatives it embeds the feed's muted, autoplaying video view and starts the timer from
 * onVideoLoad. Feed callbacks and the container's close Runnable are forwarded to the ad
 * controller, and onDestroy releases the feed, the activity reference and the container.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jl.ad.sdk.jlapi.JlFeed;
import cn.jl.ad.sdk.model.VideoOption;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.container.AdContainerView;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 聚量信息流容器广告包装类
 *
 */
public class JlFeedContainerAd extends BaseAdWrapper implements JlFeed.AdInteractionListener, JlFeed.VideoListener {

    /**
     * Tag used for every Logger call in this class; the same digits begin the key passed to
     * AdErrorReporter in show().
     */
    public static final String CONTAINER_ERROR_CODE = "-7263";

    public JlFeed feed;
    public SoftReference<Activity> activityRef;
    public AdContainerView container;

    /**
     * A null activityRef leaves the field null, so show() can only use the container's own
     * context.
     */
    public JlFeedContainerAd(JlFeed feed, SoftReference<Activity> activityRef) {
        this.feed = feed;
        if (activityRef != null) {
            //复制一份新的引用，在onDestroy时清除
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public int queryEcpm() {
        int ecpm = 0;
        if (feed != null) {
            try {
                ecpm = feed.getEcpm();
            } catch (Throwable e) {
                Logger.error(CONTAINER_ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isAvailable() {
        return feed != null && feed.isValid();
    }

    @Override
    public AdInfo2 getAdInfo() {
        AdInfo2 info = null;
        if (feed != null) {
            try {
                info = AdInfoConverter.convert(feed);
            } catch (Throwable e) {
                //ignore
            }
        }
        if (info != null) return info;
        return super.getAdInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feed != null) {
            try {
                feed.destroy();
            } catch (Throwable e) {
                //ignore
            }
            feed = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (container != null) {
            try {
                container.release();
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    @Override
    public void onBidResult(boolean isWin, @NonNull BidResult result) {
        if (feed != null) {
            if (isWin) feed.reportBiddingSuccess(AdFailureMapper.toWinInfo(result));
            else feed.reportBiddingFail(AdFailureMapper.toLossInfo(result));
        }
    }

    @Override
    public void show(final ViewGroup adContainer) {
        if (adContainer == null) {
            getAdController().reportError(992011, "容器不能为空");
            return;
        }
        //查询Activity
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A cached Activity that is finishing or destroyed is dropped, so the container's context
        // gets a chance.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            activity = null;
        }
        if (activity == null) {
            Context context = adContainer.getContext();
            // The fallback works only when the container's context is itself an Activity; other
            // contexts leave activity null.
            if (context instanceof Activity) {
                activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }
        if (activity == null) {
            getAdController().reportError(992012, "Activity为空或Finished");
            return;
        }
        try {
            // The code treats creative type 4 as video and every other value as an image.
            final boolean isImage = feed.getCreativeType() != 4;
            // The container runs this Runnable when it wants the ad closed, which ends in
            // notifyClose on the controller.
            container = new AdContainerView(activity, null, isImage, new Runnable() {
                @Override
                public void run() {
                    getAdController().notifyClose();
                }
            });
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The image view is clickable only for image creatives; clickView is registered in
            // both cases, and an empty creative-view list is passed.
            List<View> clickViews = new ArrayList<>();
            if (isImage) {
                clickViews.add(container.imageView);
            }
            clickViews.add(container.clickView);
            // The listener is set before registering, so the feed's show and click callbacks reach
            // the controller.
            feed.setAdInteractionListener(JlFeedContainerAd.this);
            feed.registerViewForInteraction(container.getAdContainer(), clickViews, new ArrayList<View>(), null);
            if (isImage) {
                // Image ads start the timer now with false, while video ads wait for onVideoLoad
                // and pass true. A false return is reported as 993006.
                if (container.startTimer(false)) {
                    String imageUrl = null;
                    String failedMessage;
                    try {
                        imageUrl = feed.getImageUrl();
                        IPDGlideHelper.loadImageCenterCrop(activity, container.imageView, imageUrl);
                        // Returning here skips the failure reporting below, which runs only when
                        // getImageUrl or the image load throws.
                        return;
                    } catch (Throwable e) {
                        Logger.error(CONTAINER_ERROR_CODE, "image.bind error", e);
                        // The exception's simple class name, for example "NullPointerException",
                        // becomes the reported message.
                        failedMessage = e.getClass().getSimpleName();
                    }
                    Logger.warn(CONTAINER_ERROR_CODE, failedMessage);
                    getAdController().reportError(993006, failedMessage);
                    return;
                } else {
                    String message = "intervalometer error";
                    Logger.warn(CONTAINER_ERROR_CODE, "intervalometer error");
                    Logger.warn(CONTAINER_ERROR_CODE, message);
                    getAdController().reportError(993006, message);
                }
            } else {//视频素材：静音自动播放
                try {
                    // The video listener is set before the view is fetched, so onVideoLoad can
                    // start the container timer.
                    feed.setVideoListener(JlFeedContainerAd.this);
                    feed.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(true).build());
                    View videoView = feed.getVideoView();
                    // The video view fills the width, wraps its height and is centred in the
                    // container.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    container.getAdContainer().addView(videoView, layoutParams);
                } catch (Throwable e) {
                    Logger.error(CONTAINER_ERROR_CODE, "getVideoView error", e);
                    getAdController().reportError(993006, "getVideoView error, " + e.getClass().getSimpleName());
                }
            }

        } catch (Throwable e) {
            // Catches failures outside the inner handlers, such as a null feed, container creation
            // or addView, and reports them with 993002.
            Logger.error(CONTAINER_ERROR_CODE, "registerViewForInteraction error", e);
            AdErrorReporter.report(e, "-7263_", getAdController(), 993002);
            return;
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onVideoLoad() {
        if (container != null) {
            if (!container.startTimer(true)) {
                getAdController().reportError(993006, "intervalometer error");
            }
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoComplete() {
        getAdController().notifyClose();
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoError(int code, String message) {
        getAdController().reportError(code, message);
    }

}
