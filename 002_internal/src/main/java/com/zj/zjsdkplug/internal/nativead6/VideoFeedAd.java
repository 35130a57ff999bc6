/*
 * Shows one loaded SDK ad object as a card that fills the caller's container inside an
 * AdContainerView, and handles image and video material differently. show finds a live Activity,
 * adds the card, and binds click tracking. Image ads then start the card's timer at once and load
 * the first image. Video ads instead attach the SDK's video view, and the timer starts when
 * playback begins. Video start and stop events pause and resume the timer, and completion closes
 * the ad through the controller. onDestroy destroys the ad object, clears the Activity reference
 * and releases the card.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ipd.dsp.open.IPDGlideHelper;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.container.AdContainerView;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class VideoFeedAd extends BaseAdWrapper
        implements IMultiAdObject.ADEventListener, IMultiAdObject.MediaStateListener, IMultiAdObject.ADStateListener {

    public static final String LOG_TAG = "-7243";

    public IMultiAdObject adObject;
    public SoftReference<Activity> activityRef;
    public AdContainerView adContainerView;

    /**
     * Keeps its own SoftReference to the same Activity, so clearing it in onDestroy does not clear
     * the loader's reference. A null argument leaves activityRef null.
     */
    public VideoFeedAd(IMultiAdObject adObject, SoftReference<Activity> activityRef) {
        this.adObject = adObject;
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public boolean isAvailable() {
        // If isValid throws, the result stays true from the null check.
        IMultiAdObject ad = this.adObject;
        boolean isValid = ad != null;
        if (isValid) {
            try {
                isValid = ad.isValid();
            } catch (Throwable ignored) {
            }
        }
        return isValid;
    }

    @Override
    public int queryEcpm() {
        // ECPM stays 0 when the ad object is gone or getECPM throws.
        int ecpm = 0;
        IMultiAdObject nmd = this.adObject;
        if (nmd != null) {
            try {
                ecpm = nmd.getECPM();
            } catch (Throwable e) {
                Logger.error(LOG_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    /**
     * 是否是图片类广告
     */
    public final boolean isImageAd() {
        // Material types 1, 2 and 3 count as image ads; every other type takes the video path in
        // show.
        int materialType = adObject.getMaterialType();
        return materialType == 1
                || materialType == 2
                || materialType == 3;
    }

    @Override
    public AdInfo2 getAdInfo() {
        // Unlike the express wrapper, this always tries the SDK object first. It falls back to the
        // base class info only when conversion throws or returns null.
        IMultiAdObject ad = this.adObject;
        if (ad != null) {
            AdInfo2 data = null;
            try {
                data = AdInfoConverter.convert(ad);
            } catch (Throwable ignored) {
            }
            if (data != null) {
                return data;
            }
        }
        return super.getAdInfo();
    }

    @Override
    public void show(ViewGroup vc) {
        // A null container is rejected with 992011 before any view work.
        if (vc == null) {
            getAdController().reportError(992011, "容器不能为空");
            return;
        }

        Activity ac = null;
        // The saved Activity is tried first. If it is gone, finishing or destroyed, the
        // container's Context is used when it is a live Activity. If neither works, the show fails
        // with 992012.
        if (activityRef != null) {
            ac = activityRef.get();
            if (ac != null && (ac.isFinishing() || ac.isDestroyed())) {
                ac = null;
            }
        }
        if (ac == null) {
            Context context = vc.getContext();
            if (context instanceof Activity) {
                ac = (Activity) context;
                if (ac.isFinishing() || ac.isDestroyed()) {
                    ac = null;
                }
            }
        }

        if (ac == null) {
            getAdController().reportError(992012, "Activity为空或Finished");
            return;
        }

        try {
            boolean isImageAd = isImageAd();
            // The runnable lets the card's own close action notify the controller. The card is
            // then added to fill the caller's container.
            adContainerView = new AdContainerView(ac, null, isImageAd, new Runnable() {
                @Override
                public void run() {
                    getAdController().notifyClose();
                }
            });
            vc.addView(adContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Image ads register both the image view and the click view as clickable; video ads
            // register only the click view. The second list handed to bindEvent is empty.
            List<View> clickViews = new ArrayList<>();
            if (isImageAd) {
                clickViews.add(adContainerView.imageView);
            }
            clickViews.add(adContainerView.clickView);
            this.adObject.setADStateListener(this);

            this.adObject.bindEvent(adContainerView.getAdContainer(), clickViews, new ArrayList<View>(), this);
            if (isImageAd) {
                // Image ads start the timer right away with false. A false return reports 993006
                // and stops before the image loads. Video ads start the timer with true in
                // onVideoStart instead.
                if (!adContainerView.startTimer(false)) {
                    getAdController().reportError(993006, "intervalometer error");
                    return;
                }

                try {
                    // Only the first image URL is loaded, centre-cropped into the image view. A
                    // null or empty list leaves the image unset. A load failure reports 993006
                    // with the exception's class name.
                    List<String> imageUrls = adObject.getImageUrls();
                    if (imageUrls != null && !imageUrls.isEmpty()) {
                        String imageUrl = imageUrls.get(0);
                        IPDGlideHelper.loadImageCenterCrop(ac, adContainerView.imageView, imageUrl);
                    }
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, "image.bind error", e);
                    getAdController().reportError(993006, "image.bind error, " + e.getClass().getSimpleName());
                }
            } else {
                try {
                    // Registers this object for media callbacks, then adds the SDK's video view
                    // centred and filling the ad container. A failure reports 993006 with the
                    // exception's class name.
                    this.adObject.setOnMediaStateListener(this);
                    View videoView = this.adObject.getVideoView(ac);
                    ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                    adContainerView.getAdContainer().addView(videoView, lp);
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, "getVideoView error", e);
                    getAdController().reportError(993006, "getVideoView error, " + e.getClass().getSimpleName());
                }
            }
        } catch (Throwable e) {
            // Any other throwable during show is logged and reported with code 993002.
            Logger.error(LOG_TAG, "bindEvent error", e);
            AdErrorReporter.report(e, "-7243_", getAdController(), 993002);
        }
    }

    @Override
    public void onADExposed() {
        getAdController().onShow();
    }

    @Override
    public void onAdClick() {
        getAdController().onClick();
    }

    @SuppressWarnings("all")
    private static final int AD_EVENT_CODE_VIDEO_START = 12;
    @SuppressWarnings("all")
    private static final int AD_EVENT_CODE_VIDEO_STOP = 13;
    @SuppressWarnings("all")
    private static final int AD_EVENT_CODE_VIDEO_COMPLETED = 2;

    @SuppressWarnings("all")
    @Override
    public void onAdEvent(int type, @NonNull Bundle bundle) {
        // Events that arrive before show has built the card are ignored, including completion.
        // Type 12 pauses the timer, 13 resumes it, and 2 closes the ad.
        if (this.adContainerView != null) {
            if (type == AD_EVENT_CODE_VIDEO_START) {
                this.adContainerView.pauseTimer();
            } else if (type == AD_EVENT_CODE_VIDEO_STOP) {
                this.adContainerView.resumeTimer();
            } else if (type == AD_EVENT_CODE_VIDEO_COMPLETED) {
                getAdController().notifyClose();
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int errorCode = 70001;
        // SDK failures for this ad are forwarded with the fixed code 70001 and the SDK's message.
        getAdController().reportError(errorCode, msg);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: base class, ad object destroyed and nulled, Activity
        // reference cleared, card released. Each guarded step runs even if an earlier guarded one
        // throws.
        super.onDestroy();

        if (adObject != null) {
            try {
                adObject.destroy();
            } catch (Throwable ignored) {
            }
            adObject = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (adContainerView != null) {
            try {
                adContainerView.release();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onBidResult(boolean isWinner, @NonNull BidResult bidResult) {
        IMultiAdObject nmd = this.adObject;
        if (nmd != null) {
            // A win sends the first price. A loss sends the first price with the two strings that
            // AdFailureMapper derives from the bid result.
            if (isWinner) {
                nmd.winNotice(bidResult.firstPrice);
            } else {
                Pair<String, String> pair = AdFailureMapper.mapFailure(bidResult);
                this.adObject.lossNotice(bidResult.firstPrice, pair.first, pair.second);
            }
        }
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoStart() {
        // Once playback begins, the timer starts with true, and a false return reports 993006.
        // Before show has built the card, this does nothing.
        if (adContainerView != null && !adContainerView.startTimer(true)) {
            getAdController().reportError(993006, "intervalometer error");
        }
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
        // Completion reported through the media listener also closes the ad.
        getAdController().notifyClose();
    }

    @Override
    public void onVideoStop() {
    }
}
