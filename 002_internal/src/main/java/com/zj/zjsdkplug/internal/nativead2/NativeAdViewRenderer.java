/*
 * Wraps one native ad that is drawn by its own NativeAdView instead of a bare container. The
 * constructor decides isVideo from the material type and takes the request id from the "llsid"
 * extra. Bidding and the reportShow and reportClick resends work the same way as in
 * NativeAdContainerRenderer. The container form of displayAd creates the view or reuses it, binds
 * text, image, logo and video, adds it to the container and registers the clickable views. Its
 * close Runnable releases and hides the view before notifying the controller, and onDestroy
 * releases the view.
 */
package com.zj.zjsdkplug.internal.nativead2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.view.NativeAdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdViewRenderer extends NativeExpressAdBase implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdBiddable {
    /**
     * Tag passed to Logger by every message in this class.
     */
    public static final String ERROR_TAG = "-7012";

    public KsNativeAd nativeAd;

    /**
     * Fixed at construction and true for material types 1 and 8. It decides whether displayAd
     * binds a video view or an image URL, and how NativeAdView is set up.
     */
    public final boolean isVideo;

    /**
     * Null until a bid is lost. After that, reportShow and reportClick flag it and report it
     * again.
     */
    public Pair<Integer, AdExposureFailedReason> exposureFailedReason;

    /**
     * Created by the first displayAd that gets past the activity check, and reused by later calls.
     * It is set to null on failure, which makes the end of displayAd report 993006.
     */
    @Nullable
    public NativeAdView adView;

    public NativeAdViewRenderer(KsNativeAd ksNativeAd) {
        nativeAd = ksNativeAd;
        // The ad is read straight away, unlike in the container wrapper, so the material type is
        // fixed even if the ad is later destroyed.
        int materialType = nativeAd.getMaterialType();
        isVideo = materialType == 1 || materialType == 8;
        try {
            Map materialExtraInfo = nativeAd.getMediaExtraInfo();
            if (materialExtraInfo != null) {
                Object llsid = materialExtraInfo.get("llsid");
                if (llsid != null) {
                    requestId = llsid.toString();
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
        // A win passes the ad's eCPM together with subPrice. A loss keeps the mapped reason and
        // reports it at once.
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
    public boolean isAvailable() {
        return nativeAd != null;
    }

    @Nullable
    @Override
    public AdInfo2 getAdInfo() {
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
    public void displayAd(Activity activity) {
        // The form without a container draws nothing and only reports 992018.
        getAdController().reportError(992018,
                "\u65b9\u6cd5\u8c03\u7528\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u6211\u4eec");
    }

    @Override
    public void displayAd(final Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        // A view kept from an earlier call is reused without checking the activity again, so only
        // the first call needs a live activity.
        if (adView == null) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                getAdController().reportError(992012, "Activity\u4e3a\u7a7a\u6216Finished");
                return;
            } else {
                try {
                    adView = new NativeAdView(activity);
                    adView.setup(getAdController().slotConfig, isVideo);
                } catch (Throwable e) {
                    Logger.error(ERROR_TAG, "createAdView error", e);
                    adView = null;
                    getAdController().reportError(993006, "adView is null");
                    return;
                }
            }
        }

        try {
            adView.setVisibility(View.VISIBLE);

            // An empty action text falls back to the first literal when the interaction type is 1
            // and to the second otherwise. The same test picks the app name over the product name
            // for the title.
            String actionButtonText = nativeAd.getActionDescription();
            if (TextUtils.isEmpty(actionButtonText)) {
                boolean download = nativeAd.getInteractionType() == 1;
                actionButtonText = download ? "立即下载" : "查看详情";
            }

            // Video ads pass a null image URL. Other ads pass the first image's URL only when it
            // is valid, otherwise null.
            String imageUrl = null;
            if (!isVideo) {
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && !list.isEmpty()) {
                    KsImage image = list.get(0);
                    if (image != null && image.isValid()) {
                        imageUrl = image.getImageUrl();
                    }
                }
            }

            String title = (nativeAd.getInteractionType() == 1) ? nativeAd.getAppName() : nativeAd.getProductName();

            // bind returns two lists of views. The first list is registered with 4 and the second
            // with 3.
            Pair<List<View>, List<View>> clickViews = adView.bind(imageUrl, nativeAd.getAppIconUrl(), title,
                    nativeAd.getAdDescription(), actionButtonText, new Runnable() {
                        @Override
                        public void run() {
                            if (adView != null) {
                                try {
                                    adView.release();
                                    adView.setVisibility(View.GONE);
                                } catch (Throwable ignore) {
                                }
                            }
                            getAdController().notifyClose();
                        }
                    }
            );

            Map<View, Integer> clickableViews = new HashMap<>();
            for (View v : clickViews.first) {
                clickableViews.put(v, 4);
            }
            for (View v : clickViews.second) {
                clickableViews.put(v, 3);
            }

            // Binds the source logo URL requested with 1, together with the ad source.
            adView.bindLogo(nativeAd.getAdSourceLogoUrl(1), null, nativeAd.getAdSource());

            if (isVideo) {
                nativeAd.setVideoPlayListener(this);

                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .build();
                // A null video view leaves the ad shown without media and is not reported.
                View videoView = nativeAd.getVideoView(activity, config);
                if (videoView != null) {
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable ignored) {
                        }
                    }
                    // The video view is registered with 4 when the slot allows video clicks and
                    // with 3 otherwise, the same two values used for the bind lists.
                    clickableViews.put(videoView, getAdController().slotConfig.params.isVideoClickable() ? 4 : 3);
                    try {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(lp);

                        adView.setMediaView(videoView);
                    } catch (Throwable e) {
                        // Setting adView to null makes the getParent call below throw, which sends
                        // control to the outer catch and then to the 993006 report.
                        adView = null;
                    }
                }
            }

            // Without caller params, the view fills the width at natural height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A view can have only one parent, so a reused adView is detached from any previous one first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView, params);

            // Registration happens only after the view is in the container. A failure at any step
            // up to here sets adView to null.
            nativeAd.registerViewForInteraction(activity, container, clickableViews, NativeAdViewRenderer.this);

        } catch (Throwable e) {
            Logger.error(ERROR_TAG, "registerViewForInteraction error", e);
            adView = null;
        }

        // One report covers every path that set adView to null.
        if (adView == null) {
            getAdController().reportError(993006, "adView is null");
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
        // Returns false for every listener.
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
     * Playback events other than errors need no action here. Closing comes from the view's close
     * Runnable.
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
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        // Playback errors go to the controller as 993006, with what and extra joined by "|".
        getAdController().reportError(993006, "onVideoPlayError:" + what + "|" + extra);
    }

    @Override
    public void onVideoPlayReady() {
    }

    @Override
    public void onDestroy() {
        // Any failure from release is ignored, and the view is dropped either way.
        super.onDestroy();
        nativeAd = null;
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
            adView = null;
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void reportShow() {
        // Acts only after a lost bid. It flags the stored reason as shown and reports it again,
        // logging any exception as a warning.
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
        // Same as reportShow, but it sets the click flag on the shared reason object.
        if (exposureFailedReason != null && nativeAd != null) {
            try {
                exposureFailedReason.second.setIsClick(1);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, exposureFailedReason.second);
            } catch (Throwable e) {
                Logger.warn(ERROR_TAG, "reportAdExposureFailed error", e);
            }
        }
    }
}
