/*
 * Wraps a loaded full-screen video ad as a reward-style ad shown from a container, and picks a
 * live Activity to play it in. The constructor copies the Activity reference and takes requestId
 * from the llsid media extra. show sets this object as the interaction listener, so the video's
 * callbacks drive click, show, error and close events on the ad controller. Dismissal also
 * notifies the reward listener. Bid results and later show and click reports use the stored
 * exposure-failure pair, and onDestroy drops both the ad and the Activity reference.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.base.BaseAdWrapper;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.lang.ref.SoftReference;
import java.util.Map;

public class KsRewardVideoAd2 extends BaseAdWrapper implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdBiddable {

    public static final String errorPrefix = "-3013";

    public KsFullScreenVideoAd ksAd;
    public SoftReference<Activity> activityRef;
    public Pair<Integer, AdExposureFailedReason> exposureFailure;

    public KsRewardVideoAd2(KsFullScreenVideoAd ksAd, SoftReference<Activity> activityRef) {
        this.ksAd = ksAd;
        if (activityRef != null) {
            // A new SoftReference is built around the referent so onDestroy can clear it without
            // touching the loader's reference. If the loader's referent is already gone, the copy
            // holds null.
            this.activityRef = new SoftReference<>(activityRef.get());
        }

        // 读取 llsid 作为 requestId
        try {
            // Any throw here is ignored, which leaves requestId unchanged.
            Map<String, Object> map = this.ksAd.getMediaExtraInfo();
            if (null != map) {
                Object l = map.get("llsid");
                if (null != l) {
                    this.requestId = l.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onBidResult(boolean success, @NonNull BidResult result) {
        // On a win, the ad's ECPM and the first price go to setBidEcpm. On a loss, the mapped code
        // and reason are reported now and kept for reportShow and reportClick.
        if (null != ksAd) {
            if (success) {
                ksAd.setBidEcpm(ksAd.getECPM(), result.firstPrice);
            } else {
                exposureFailure = AdFailureMapper.toExposureFailure(result);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return null != ksAd && ksAd.isAdEnable();
    }

    @Override
    public int queryEcpm() {
        // Returns 0 once the ad is destroyed or if the read throws.
        try {
            if (null != ksAd)
                return ksAd.getECPM();
        } catch (Throwable te) {
            Logger.error(errorPrefix, "getECPM error", te);
        }
        return 0;
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // 优先使用保存的 Activity，否则取容器所在的 Activity
            Activity activity = null;
            // The saved Activity is used only while it is neither finishing nor destroyed.
            if (null != activityRef) {
                Activity tempActivity = activityRef.get();
                if (null != tempActivity
                        && (tempActivity.isFinishing() || tempActivity.isDestroyed())) {
                    tempActivity = null;
                }
                activity = tempActivity;
            }
            // As a fallback, the container's context counts only when it is itself an Activity, so
            // a context that merely wraps an Activity is not used.
            if (null == activity) {
                Context context = container.getContext();
                if (context instanceof Activity) {
                    Activity tempActivity = (Activity) context;
                    if (tempActivity.isFinishing() || tempActivity.isDestroyed()) {
                        tempActivity = null;
                    }
                    activity = tempActivity;
                }
            }

            // With no usable Activity the ad is not shown, and 992012 is reported instead.
            if (null == activity) {
                getAdController().reportError(992012, "Activity为空或Finished");
            } else {
                ksAd.setFullScreenVideoAdInteractionListener(this);

                // Sound is always off here, unlike the controller-driven setting used by the
                // interstitial and rewarded wrappers.
                KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder().videoSoundEnable(false);
                try {
                    // A failed orientation read is ignored, and the builder's default orientation
                    // is kept.
                    builder.showLandscape(getAdController().getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
                } catch (Throwable ignore) {
                }

                ksAd.showFullScreenVideoAd(activity, builder.build());
            }
        } catch (Throwable te) {
            // Any throw, including from a null container or an ad already destroyed, is logged and
            // reported as 993002.
            Logger.error(errorPrefix, "showFullScreenVideoAd error", te);
            AdErrorReporter.report(te, errorPrefix + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onPageDismiss() {
        // Every dismissal calls onRewardVerify with null before the close notice, whether or not
        // playback finished, because the end and skip callbacks in this class do nothing.
        if(null != rewardListener) {
            rewardListener.onRewardVerify(null);
        }
        getAdController().notifyClose();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Two reports per error: the extra value alone under -9999, then
        // "onVideoPlayError:code|extra" under 993006.
        getAdController().reportError(-9999, Integer.toString(extra));
        getAdController().reportError(993006, "onVideoPlayError:" + code + "|" + extra);
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayStart() {
        getAdController().onShow();
    }

    @Override
    public void reportShow() {
        if (null != exposureFailure && null != ksAd) {
            try {
                // The same reason object is updated in place, so a show report followed by a click
                // report sends both flags.
                exposureFailure.second.setIsShow(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable te) {
                Logger.warn(errorPrefix, "reportAdExposureFailed error", te);
            }
        }
    }

    @Override
    public void reportClick() {
        if (null != exposureFailure && null != ksAd) {
            try {
                exposureFailure.second.setIsClick(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable te) {
                Logger.warn(errorPrefix, "reportAdExposureFailed error", te);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ksAd = null;

        // Only this wrapper's own copy of the reference is cleared.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
