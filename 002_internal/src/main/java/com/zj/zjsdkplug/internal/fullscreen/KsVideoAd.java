/*
 * Wraps a loaded full-screen video ad as a rewarded ad shown in a given Activity, forwarding the
 * video's callbacks to the ad controller. It maps playback end to onComplete and a skip to onSkip,
 * which the other full-screen wrappers leave empty. The constructor takes requestId from the llsid
 * media extra. A lost bid stores an exposure-failure pair, which reportShow and reportClick resend
 * with their flag set. Once onDestroy nulls the ad, availability is false, ECPM reads 0, and bid
 * and report calls do nothing.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.util.Map;

public class KsVideoAd extends RewardedAdBase implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdBiddable {

    public static final String errorPrefix = "-3012";

    public KsFullScreenVideoAd ksAd;
    public Pair<Integer, AdExposureFailedReason> exposureFailure;

    public KsVideoAd(KsFullScreenVideoAd ksAd) {
        this.ksAd = ksAd;
        // 读取 llsid 作为 requestId
        try {
            // Any failure to read llsid leaves requestId at its inherited value.
            Map<String, Object> map = ksAd.getMediaExtraInfo();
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
    public boolean isAvailable() {
        // Availability also depends on the ad's own isAdEnable check, not only on the reference
        // being set.
        return null != ksAd && ksAd.isAdEnable();
    }

    @Override
    public int queryEcpm() {
        try {
            if (null != ksAd)
                return ksAd.getECPM();
        } catch (Throwable te) {
            Logger.error(errorPrefix, "getECPM error", te);
        }
        return 0;
    }

    @Override
    public void onBidResult(boolean success, @NonNull BidResult result) {
        if (null != ksAd) {
            if (success) {
                // A win sends the ad's own ECPM with the first price. A loss reports the mapped
                // code and reason now and keeps the pair for later show and click reports.
                ksAd.setBidEcpm(ksAd.getECPM(), result.firstPrice);
            } else {
                exposureFailure = AdFailureMapper.toExposureFailure(result);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            }
        }
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            // The listener is set before showing so that playback callbacks reach this object.
            ksAd.setFullScreenVideoAdInteractionListener(this);

            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getAdController().isSoundEnabled());
            try {
                // A failed orientation read is ignored, and the builder's default orientation is
                // kept.
                builder.showLandscape(getAdController().getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
            } catch (Throwable ignore) {
            }

            ksAd.showFullScreenVideoAd(activity, builder.build());
        } catch (Throwable te) {
            // A null ksAd after onDestroy, or any other show failure, ends here as a 993002 report
            // instead of an exception.
            Logger.error(errorPrefix, "showFullScreenVideoAd error", te);
            AdErrorReporter.report(te, errorPrefix + "_", getAdController(), 993002);
        }
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onPageDismiss() {
        getAdController().notifyClose();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        getAdController().reportError(-9999, Integer.toString(extra));
        // Each error gives two reports: the extra value alone under -9999, then both values under
        // 993006. For example, code 3 and extra 4 give "onVideoPlayError:3|4".
        getAdController().reportError(993006, "onVideoPlayError:" + code + "|" + extra);
    }

    @Override
    public void onVideoPlayStart() {
        getAdController().onShow();
    }

    @Override
    public void onVideoPlayEnd() {
        // Completion is reported only when the video plays to the end; a skip goes to onSkip
        // instead.
        getAdController().onComplete();
    }

    @Override
    public void onSkippedVideo() {
        getAdController().onSkip();
    }

    @Override
    public void reportShow() {
        if (null != exposureFailure && null != ksAd) {
            try {
                // The stored reason is changed in place, so a later click report also carries the
                // show flag.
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
    }
}
