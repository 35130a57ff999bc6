/*
 * Displays one unified native ad by filling a reusable NativeAdView and adding it to a caller's
 * container through displayAd(activity, container, lp). That method picks an image URL by pattern
 * type, falls back to a default call-to-action text, and lets the NativeAdView bind the assets.
 * NativeAdView returns two view lists, which go to bindAdToView as the SDK's click-view lists.
 * Video ads get a MediaView bound on a posted runnable. The SDK's exposure, click and error events
 * go to the ad controller. onDestroy destroys the SDK data and releases the view.
 */
package com.zj.zjsdkplug.internal.gdtnative;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;
import com.zj.zjsdkplug.internal.mapper.AdInfoConverter;
import com.zj.zjsdkplug.internal.download.DownloadConfirmer;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.view.NativeAdView;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAdView extends NativeExpressAdBase implements NativeADEventListener {
    public static final String TAG = "-7022";
    public NativeUnifiedADData adData;
    /**
     * Fixed at construction from the pattern type. It decides how the NativeAdView is set up,
     * whether an image URL is chosen, and whether a MediaView is created.
     */
    public final boolean isVideo;
    public NativeAdView adView;
    public SoftReference<Activity> activityRef;

    /**
     * A private soft reference is kept, so onDestroy clears only this copy.
     */
    public NativeUnifiedAdView(NativeUnifiedADData data, SoftReference<Activity> ref) {
        adData  = data;
        // pattern type 2 is a video ad
        isVideo = data.getAdPatternType() == 2;
        if (null != ref) {
            this.activityRef = new SoftReference<>(ref.get());
        }

        // The request id is read from extra info's "request_id" entry. Any failure leaves
        // requestId unchanged.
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

    @Override public boolean isAvailable() {
        return null != adData && adData.isValid();
    }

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
     * The one-argument form is not supported here: it only reports 992018.
     */
    @Override public void displayAd(Activity activity) {
        getAdController().reportError(992018, "方法调用错误，请联系我们");
    }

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
     * The given activity is used if it is alive; otherwise the stored one is used. If neither is
     * alive, 992012 is reported before anything is created.
     */
    @Override public void displayAd(Activity activity, @NonNull ViewGroup container,
            @Nullable ViewGroup.LayoutParams lp) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            Activity lastActivity = null;
            if (null != activityRef) {
                lastActivity = activityRef.get();
            }

            if (null == lastActivity || lastActivity.isFinishing() || lastActivity.isDestroyed()) {
                getAdController().reportError(992012, "Activity为空或Finished");
                return;
            }

            activity = lastActivity;
        }

        // The NativeAdView is built once and reused on later calls. If building or setup throws,
        // it is discarded, 993006 is reported, and the method returns.
        if (null == adView) {
            try {
                adView = new NativeAdView(activity);
                adView.setup(getAdController().slotConfig, isVideo);
            } catch (Throwable t) {
                Logger.error(TAG, "createAdView error", t);
                adView = null;
                getAdController().reportError(993006, "adView is null");
                return;
            }
        }

        try {
            // Made visible again because the completion runnable sets it to GONE.
            adView.setVisibility(View.VISIBLE);

            if (getAdController().requestConfig.params.isDownloadConfirm()) {
                // Uses the shared default listener, so download confirmations do not call back
                // into this object.
                adData.setDownloadConfirmListener(DownloadConfirmer.DEFAULT_LISTENER);
            }

            adData.setNativeAdEventListener(this);

            // 更新广告图片等素材
            String url = null;
            // The URL stays null for video. Pattern type 3 uses the first entry of the image list,
            // and an empty list also leaves it null. Every other type uses getImgUrl.
            if (!isVideo) {
                int adPatternType = adData.getAdPatternType();
                // pattern type 3 carries three images
                if (adPatternType == 3) {
                    List<String> imgList = adData.getImgList();
                    if (null != imgList && !imgList.isEmpty()) {
                        url = imgList.get(0);
                    }
                } else {
                    url = adData.getImgUrl();
                }
            }

            String ctaText = adData.getCTAText();

            // An empty CTA text from the SDK is replaced by one of two fixed labels, chosen by
            // whether the ad is an app ad.
            if (TextUtils.isEmpty(ctaText)) {
                ctaText = adData.isAppAd() ? "立即下载" : "查看详情";
            }

            NativeAdContainer nac           = new NativeAdContainer(activity);
            // A MediaView exists only for video; bind receives null otherwise.
            MediaView         mediaView     = isVideo ? new MediaView(activity) : null;

            // The completion runnable releases and hides the view, ignoring any error from that,
            // so the controller's onComplete still runs.
            final Pair<List<View>, List<View>> viewPair = adView.bind(url, adData.getIconUrl(),
                    adData.getTitle(), adData.getDesc(), ctaText,
                    new Runnable() {
                        @Override public void run() {
                            if (null != adView) {
                                try {
                                    adView.release();
                                    adView.setVisibility(View.GONE);
                                } catch (Throwable ignore) {
                                }
                            }
                            getAdController().onComplete();
                        }
                    },
                    nac, mediaView);

            adView.bindClickViews(null, null, null);

            if (isVideo) {
                final MediaView media = mediaView;
                // Runs after the view has been added below. It checks adData because onDestroy may
                // have nulled it. A null listener means no media events are received.
                mediaView.post(new Runnable() {
                    @Override public void run() {
                        if (null != adData) {
                            adData.bindMediaView(media,
                                    new VideoOption.Builder()
                                            .setAutoPlayMuted(true)
                                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                                            .setNeedCoverImage(true)
                                            .setNeedProgressBar(true)
                                            .setEnableUserControl(false)
                                            .build(), null);
                        }
                    }
                });
            }

            // Without caller params, the view fills the width and wraps its height.
            if (null == lp) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // A reused view may still sit in an earlier container. addView throws if the child
            // already has a parent, so it is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView, lp);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            adData.bindAdToView(activity, nac, params, viewPair.first, viewPair.second);
        } catch (Throwable t) {
            // Nulling the view makes the next call build a fresh one, and makes the check below
            // report 993006.
            Logger.error(TAG, "bindAdToView error", t);
            adView = null;
        }

        if (null == adView) {
            getAdController().reportError(993006, "adView is null");
        }
    }

    /**
     * The SDK data is destroyed before it is dropped. The activity reference is cleared and the
     * view is released, with errors ignored.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        if (null != adData) {
            try {
                adData.destroy();
            } catch (Throwable ignore) {
            }
        }
        adData = null;
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }

        if (null != adView) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
        }
    }

    //------------------------------- NativeADEventListener --------------------------------

    @Override public void onADExposed() {
        // Exposure is forwarded as the controller's show event.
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

}
