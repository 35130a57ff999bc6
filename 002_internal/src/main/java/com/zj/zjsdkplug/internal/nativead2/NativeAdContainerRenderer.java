/*
 * Wraps one loaded native ad so it can take part in bidding, report its result and be drawn inside
 * a container the caller supplies. The constructor keeps the ad and its own soft reference to the
 * activity, and takes the request id from the ad's "llsid" extra. onBidResult either passes the
 * price to the ad or stores a failure reason, which reportShow and reportClick later send again
 * with a show or click flag set. show builds an AdContainerView whose close Runnable and timer
 * drive closing, registers clickable views with the ad SDK, then loads the first image or attaches
 * the video view. SDK callbacks forward show, click, close and errors to the ad controller, and
 * onDestroy drops the ad, the activity and the container view.
 */
package com.zj.zjsdkplug.internal.nativead2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ipd.dsp.open.IPDGlideHelper;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.container.AdContainerView;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdContainerRenderer extends BaseAdWrapper implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdBiddable {
    /**
     * Tag passed to Logger by every message in this class, and used as the prefix of the exception
     * report in show.
     */
    public static final String ERROR_TAG = "-7013";

    /**
     * Set to null by onDestroy, which makes isAvailable false and turns the bid and report methods
     * into no-ops.
     */
    public KsNativeAd nativeAd;

    /**
     * Created by each show call that gets past the activity checks. Its timer starts when the
     * image branch begins or when the video is ready, and it is paused while the download tips
     * dialog is up.
     */
    @Nullable
    public AdContainerView intervalometer;

    /**
     * Null until a bid is lost. After that, reportShow and reportClick reuse the same reason
     * object, setting a flag on it and reporting it again.
     */
    public Pair<Integer, AdExposureFailedReason> exposureFailedReason;

    @Nullable
    public SoftReference<Activity> activityRef;

    public NativeAdContainerRenderer(KsNativeAd ksNativeAd, SoftReference<Activity> act) {
        nativeAd = ksNativeAd;
        if (act != null) {
            // A new SoftReference is built around the caller's referent, so clearing this one in
            // onDestroy leaves the caller's intact. A null act leaves activityRef null, and show
            // then falls back to the container's context.
            activityRef = new SoftReference<>(act.get());
        }
        // Reading the extras is guarded so that a failure there still gives a usable wrapper and
        // leaves requestId unchanged.
        try {
            Map materialExtraInfo = nativeAd.getMediaExtraInfo();
            if (materialExtraInfo != null) {
                Object llsid = materialExtraInfo.get("llsid");
                if (llsid != null) {
                    this.requestId = llsid.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int queryEcpm() {
        // Returns 0 when the ad has been destroyed or getECPM throws.
        int ret = 0;
        if (nativeAd != null) {
            try {
                ret = nativeAd.getECPM();
            } catch (Throwable e) {
                Logger.error(ERROR_TAG, "getECPM error", e);
            }
        }
        return ret;
    }

    @Override
    public void onBidResult(boolean win, @NonNull BidResult result) {
        // A win passes the ad's own eCPM together with the result's subPrice. A loss maps the
        // result to a code and reason, keeps them, and reports the failure at once.
        if (nativeAd != null) {
            if (win) {
                nativeAd.setBidEcpm(nativeAd.getECPM(), result.subPrice);
            } else {
                exposureFailedReason = AdFailureMapper.toExposureFailure(result);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, exposureFailedReason.second);
            }
        }
    }

    @Override
    public void reportShow() {
        // Acts only after a lost bid. It flags the stored reason as shown and reports it again,
        // logging any exception as a warning instead of throwing it.
        if (exposureFailedReason != null && nativeAd != null) {
            try {
                exposureFailedReason.second.setIsShow(1);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, exposureFailedReason.second);
            } catch (Throwable e) {
                Logger.warn(ERROR_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public void reportClick() {
        // Same as reportShow, but it sets the click flag. Both flags can end up set on the one
        // shared reason object.
        if (exposureFailedReason != null && nativeAd != null) {
            try {
                exposureFailedReason.second.setIsClick(1);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, exposureFailedReason.second);
            } catch (Throwable e) {
                Logger.warn(ERROR_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null;
    }

    @Nullable
    @Override
    public AdInfo2 getAdInfo() {
        // Prefers data converted from the live ad. It falls back to the base class when the ad is
        // gone, when conversion throws or when conversion returns null.
        if (nativeAd != null) {
            AdInfo2 material = null;
            try {
                material = AdInfoConverter.convert(nativeAd);
            } catch (Throwable ignored) {
            }
            if (material != null) {
                return material;
            }
        }
        return super.getAdInfo();
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is reported as 992011 and nothing is drawn.
        if (container == null) {
            getAdController().reportError(992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // Uses the stored activity if it is alive, otherwise the container's context if that is a
        // live Activity, otherwise it reports 992012. For example, if the stored activity is
        // finishing and the container sits in a running Activity, the container's Activity is
        // used.
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
        }

        if (activity == null) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }

        if (activity == null) {
            getAdController().reportError(992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        try {
            // Material type 2 takes the branch with the image view and a timer started before
            // loading. Every other type takes the video branch.
            boolean image = nativeAd.getMaterialType() == 2;
            // The container view runs this Runnable to close the ad, and the Runnable forwards to
            // the controller's notifyClose.
            intervalometer = new AdContainerView(activity, null, image, new Runnable() {
                @Override
                public void run() {
                    getAdController().notifyClose();
                }
            });
            container.addView(intervalometer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The click view is registered in both branches and the image view only in the image
            // branch. Both use the value 2.
            Map<View, Integer> clickableViews = new HashMap<>();
            if (image) {
                clickableViews.put(intervalometer.imageView, 2);
            }
            clickableViews.put(intervalometer.clickView, 2);

            // Registration happens before any media is attached. If it throws, neither branch runs
            // and the outer catch reports 993002.
            nativeAd.registerViewForInteraction(activity, container, clickableViews, NativeAdContainerRenderer.this);

            // Every path that does not finish rendering ends in a media error with this reason
            String error;
            if (image) {
                // If startTimer(false) returns false, the method stops with "intervalometer error"
                // before any image is loaded.
                if (intervalometer.startTimer(false)) {
                    List<KsImage> list = nativeAd.getImageList();
                    if (list != null && !list.isEmpty()) {
                        // Only the first image is used. If it is null or invalid, the method fails
                        // instead of trying the others.
                        KsImage image2 = list.get(0);
                        if (image2 != null && image2.isValid()) {
                            try {
                                String url = image2.getImageUrl();
                                IPDGlideHelper.loadImageCenterCrop(activity, intervalometer.imageView, url);
                                // Returning here skips the shared error report at the end. Only
                                // the failure paths fall through to it.
                                return;
                            } catch (Throwable e) {
                                Logger.error(ERROR_TAG, "image.bind error", e);
                                error = e.getClass().getSimpleName();
                            }
                        } else {
                            Logger.info(ERROR_TAG, "image is null or invalid");
                            error = "image is null or invalid";
                        }
                    } else {
                        Logger.info(ERROR_TAG, "getImageList return null or empty");
                        error = "imageList is null or empty";
                    }
                } else {
                    Logger.info(ERROR_TAG, "intervalometer error");
                    error = "intervalometer error";
                }
            } else {
                // The listener is set before the view is requested, so that onVideoPlayReady can
                // start the timer and onVideoPlayComplete can close the ad.
                nativeAd.setVideoPlayListener(NativeAdContainerRenderer.this);
                // The video starts with sound off.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build();
                View videoView = nativeAd.getVideoView(activity, config);
                if (videoView == null) {
                    error = "getVideoView return null";
                } else {
                    // A view can have only one parent, so a video view that is still attached
                    // elsewhere is detached first. If detaching fails, the error is ignored and
                    // addView is left to fail on its own.
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        // Full width, natural height, centred inside the container view's ad area.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        intervalometer.getAdContainer().addView(videoView, lp);
                        return;
                    } catch (Throwable e) {
                        error = "addView error_".concat(e.getClass().getSimpleName());
                    }
                }
            }
            // Reached only when a branch set error instead of returning. It is reported as 993006.
            Logger.info(ERROR_TAG, error);
            getAdController().reportError(993006, error);
        } catch (Throwable e) {
            // Any other exception, including one from building the container view or from
            // registerViewForInteraction, is reported as 993002 with the tag as prefix.
            Logger.error(ERROR_TAG, "registerViewForInteraction error", e);
            AdErrorReporter.report(e, ERROR_TAG + "_", getAdController(), 993002);
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
        // Returns false for every listener and does nothing else with it.
        return false;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        getAdController().onClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        getAdController().onShow();
    }

    /**
     * Start, pause and resume need no action here. The timer is driven only by the ready and
     * complete callbacks.
     */
    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayPause() {
    }

    @Override
    public void onVideoPlayResume() {
    }

    @Override
    public void onVideoPlayComplete() {
        // For this wrapper, the end of the video closes the ad.
        getAdController().notifyClose();
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        getAdController().reportError(993006, "onVideoPlayError:" + what + "|" + extra);
    }

    @Override
    public void onVideoPlayReady() {
        // Starts the timer in video mode once playback is ready. A false result is reported as
        // 993006, but the video view stays attached.
        if (intervalometer != null) {
            boolean fill = intervalometer.startTimer(true);
            if (!fill) {
                getAdController().reportError(993006, "intervalometer error");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing activityRef affects only the SoftReference this wrapper built itself. Any
        // failure from release is ignored so that teardown still finishes.
        super.onDestroy();
        nativeAd = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (intervalometer != null) {
            try {
                intervalometer.release();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
        // Pauses the container view's timer while the download tips dialog is shown.
        // onDownloadTipsDialogDismiss resumes it.
        if (intervalometer != null) {
            intervalometer.pauseTimer();
        }
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        if (intervalometer != null) {
            intervalometer.resumeTimer();
        }
    }
}
