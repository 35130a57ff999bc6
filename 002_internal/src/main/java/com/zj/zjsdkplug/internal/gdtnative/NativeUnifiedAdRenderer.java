/*
 * Displays one loaded unified native ad inside a caller's container. show() finds a live Activity,
 * first from its own soft reference and then from the container's context. It adds an
 * AdContainerView that wraps a NativeAdContainer, binds the click views, then binds either a
 * MediaView (video, pattern type 2) or the image view, and starts the view's timer. The SDK's
 * exposure, click, error and video callbacks come back through the listener methods and go to the
 * ad controller, while the download-confirm callbacks pause and resume the timer. onDestroy drops
 * the data and the activity reference and releases the view.
 */
package com.zj.zjsdkplug.internal.gdtnative;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.container.AdContainerView;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.download.DownloadConfirmer;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAdRenderer extends BaseAdWrapper implements DownloadConfirmer.Callback,
        NativeADEventListener, NativeADMediaListener {
    public static final String TAG = "-7023";

    public AdContainerView renderer;

    public NativeUnifiedADData adData;

    public SoftReference<Activity> activityRef;

    /**
     * The activity is copied into a new soft reference owned by this object, so the clear() in
     * onDestroy never clears the caller's reference.
     */
    public NativeUnifiedAdRenderer(NativeUnifiedADData data, SoftReference<Activity> ref) {
        adData = data;
        if (null != ref) {
            this.activityRef = new SoftReference<>(ref.get());
        }

        // The request id comes from the "request_id" entry of the SDK's extra info. A null map, a
        // missing entry or any thrown error leaves requestId unchanged.
        try {
            Map<String, Object> extraInfo = data.getExtraInfo();
            if (null == extraInfo) {
                return;
            }

            Object requestId = extraInfo.get("request_id");
            if (null != requestId) {
                this.requestId = requestId.toString();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * True only while the data is still held (onDestroy nulls it) and the SDK reports it as valid.
     */
    @Override public boolean isAvailable() {
        return null != adData && adData.isValid();
    }

    /**
     * Falls back to the base class's info when the data is gone, the conversion throws, or the
     * conversion returns null.
     */
    @Override public AdInfo2 getAdInfo() {
        AdInfo2 ret = null;
        if (null != adData) {
            try {
                ret = AdInfoConverter.convert(adData);
            } catch (Throwable ignore) {
            }
        }
        return null != ret ? ret : super.getAdInfo();
    }

    /**
     * Yields 0 when the data has been released or getECPM throws; the error is logged, not
     * rethrown.
     */
    @Override public int queryEcpm() {
        int ecpm = 0;
        if (null != adData) {
            try {
                ecpm = adData.getECPM();
            } catch (Throwable t) {
                Logger.error(TAG, "getECPM error", t);
            }
        }
        return ecpm;
    }

    /**
     * Passes the bidding outcome to the SDK as a win or a loss notification; does nothing after
     * onDestroy.
     */
    @Override public void onBidResult(boolean success, @NonNull BidResult bidResult) {
        if (null != adData) {
            if (success) {
                adData.sendWinNotification(AdFailureMapper.toWinInfo(bidResult));
            } else {
                adData.sendLossNotification(AdFailureMapper.toLossInfo(bidResult));
            }
        }
    }

    /**
     * Failures are reported to the ad controller, never thrown. A null container reports 992011
     * and adds nothing.
     */
    @Override public void show(ViewGroup container) {
        if (null == container) {
            getAdController().reportError(992011, "容器不能为空");
            return;
        }

        // The stored activity is tried first. A finishing or destroyed activity counts as absent,
        // so the container's own context gets a chance.
        Activity activity = null;
        if (null != activityRef) {
            activity = activityRef.get();
            if (null != activity && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
        }

        if (null == activity) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }

        // Neither source gave a live Activity, so 992012 is reported and nothing is bound.
        if (null == activity) {
            getAdController().reportError(992012, "Activity为空或Finished");
            return;
        }

        try {
            // The download-confirm listener is attached only when the request params ask for it.
            // It is built with this object as its callback, which pauses and resumes the timer.
            if (getAdController().requestConfig.params.isDownloadConfirm()) {
                adData.setDownloadConfirmListener(DownloadConfirmer.getListener(this));
            }

            adData.setNativeAdEventListener(this);

            // pattern type 2 is a video ad
            boolean isVideo = adData.getAdPatternType() == 2;

            // This NativeAdContainer is handed both to AdContainerView and to bindAdToView, so the
            // SDK tracks the views placed inside it.
            NativeAdContainer container2 = new NativeAdContainer(container.getContext());

            // renderer is assigned inline, before the click list below reads its imageView and
            // clickView. The runnable forwards completion from the view to the controller.
            container.addView(renderer = new AdContainerView(activity, container2, !isVideo, new Runnable() {
                @Override public void run() {
                    getAdController().onComplete();
                }
            }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The click views are the image view for non-video ads, plus clickView in every case.
            List<View> clickViewList = new ArrayList<>();
            if (!isVideo) {
                clickViewList.add(renderer.imageView);
            }
            clickViewList.add(renderer.clickView);

            adData.bindAdToView(activity, container2, null, clickViewList, null);

            if (isVideo) {
                final MediaView mediaView = new MediaView(container.getContext());
                // bindMediaView is posted, so it runs after the addView below has attached the
                // MediaView. It re-checks adData because onDestroy may null it before the runnable
                // runs.
                mediaView.post(new Runnable() {
                    @Override public void run() {
                        if (null != adData) {
                            try {
                                // Autoplay is always muted, with a cover image and progress bar
                                // and no user controls. The detail page is enabled and muted.
                                // Media events come back to this object.
                                adData.bindMediaView(mediaView,
                                        new VideoOption.Builder()
                                                .setAutoPlayMuted(true)
                                                .setDetailPageMuted(true)
                                                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                                                .setNeedCoverImage(true)
                                                .setNeedProgressBar(true)
                                                .setEnableDetailPage(true)
                                                .setEnableUserControl(false)
                                                .build(), NativeUnifiedAdRenderer.this);
                            } catch (Throwable t) {
                                Logger.error(TAG, "bindMediaView error", t);
                            }
                        }
                    }
                });

                // The video fills the width, keeps its own height, and is centred inside the
                // renderer's ad container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                renderer.getAdContainer().addView(mediaView, params);
            } else {
                List imageViewList = new ArrayList<>();
                imageViewList.add(renderer.imageView);
                adData.bindImageViews(imageViewList, 0);

                // Image ads start the timer at once with false; video ads wait for onVideoReady
                // and pass true. A false return is reported as 993006.
                if (null != renderer && !renderer.startTimer(false)) {
                    getAdController().reportError(993006, "intervalometer error");
                }
            }
        } catch (Throwable t) {
            // Any error during binding is logged and reported under 993002, with this class's tag
            // as the prefix.
            Logger.error(TAG, "bindAdToView error", t);
            AdErrorReporter.report(t, TAG + "_", getAdController(), 993002);
        }
    }

    /**
     * The renderer is released, but the field is not nulled.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        adData = null;
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }

        if (null != renderer) {
            try {
                renderer.release();
            } catch (Throwable ignore) {
            }
        }
    }

    //------------------------------- DownloadConfirmer.Callback --------------------------------

    @Override public void onShow() {
        // The timer is held while the download confirmation is on screen and resumes when it is
        // dismissed.
        if (null != renderer) {
            renderer.pauseTimer();
        }
    }

    @Override public void onDismiss() {
        if (null != renderer) {
            renderer.resumeTimer();
        }
    }

    //------------------------------- NativeADEventListener --------------------------------

    @Override public void onADExposed() {
        // The SDK's exposure event is what counts as the show for the controller.
        getAdController().onShow();
    }

    @Override public void onADClicked() {
        getAdController().onClick();
    }

    @Override public void onADError(AdError adError) {
        getAdController().reportError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override public void onADStatusChanged() {
    }

    //------------------------------- NativeADMediaListener --------------------------------

    @Override public void onVideoInit() {
    }

    @Override public void onVideoLoading() {
    }

    /**
     * For video the timer starts only once playback is ready. A failed start is reported as
     * 993006, the same code used for image ads.
     */
    @Override public void onVideoReady() {
        if (null != renderer) {
            if (!renderer.startTimer(true)) {
                getAdController().reportError(993006, "intervalometer error");
            }
        }
    }

    @Override public void onVideoLoaded(int i) {
    }

    @Override public void onVideoStart() {
    }

    @Override public void onVideoPause() {
    }

    @Override public void onVideoResume() {
    }

    /**
     * Completion also reaches the controller through the AdContainerView runnable set up in
     * show().
     */
    @Override public void onVideoCompleted() {
        getAdController().onComplete();
    }

    @Override public void onVideoClicked() {
    }

    @Override public void onVideoError(AdError adError) {
        getAdController().reportError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override public void onVideoStop() {
    }

}
