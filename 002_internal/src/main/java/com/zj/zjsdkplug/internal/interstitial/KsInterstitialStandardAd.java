/*
 * Does the same work as the bidding interstitial wrapper but inherits from RewardedAdBase and logs
 * under its own tag. The constructor takes requestId from the ad's "llsid" extra. onBidResult
 * records a win price or a loss report, and displayAd registers this object as the interaction
 * listener before showing. Callbacks forward to the ad controller. reportShow and reportClick
 * resend a stored loss with flags, and onDestroy clears the ad.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.loader.AdBiddable;
import com.zj.zjsdkplug.internal.base.RewardedAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.mapper.AdFailureMapper;

import java.util.Map;

public class KsInterstitialStandardAd extends RewardedAdBase implements KsInterstitialAd.AdInteractionListener, AdBiddable {

    public static final String ERROR_TAG = "-2012";
    public KsInterstitialAd ksAd;
    /**
     * Non-null only after a lost bid; it gates both reportShow and reportClick.
     */
    public Pair<Integer, AdExposureFailedReason> exposureFailure;


    public KsInterstitialStandardAd(KsInterstitialAd ksAd) {
        this.ksAd = ksAd;
        // A failure while reading the extras is swallowed, and requestId keeps its inherited
        // value.
        try {
            Map<String, Object> mediaExtraInfo = ksAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object llsid = mediaExtraInfo.get("llsid");
                if (llsid != null) {
                    requestId = llsid.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isAvailable() {
        return ksAd != null;
    }

    @Override
    public void onBidResult(boolean win, @NonNull BidResult result) {
        // Skipped after onDestroy; exceptions thrown by the SDK calls are not caught here.
        if (ksAd != null) {
            if (win) {
                ksAd.setBidEcpm(ksAd.getECPM(), result.firstPrice);
            } else {
                // Stored so that reportShow and reportClick can resend the same reason object with
                // flags added.
                exposureFailure = AdFailureMapper.toExposureFailure(result);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            }
        }
    }

    @Override
    public int queryEcpm() {
        if (ksAd != null) {
            try {
                return ksAd.getECPM();
            } catch (Throwable e) {
                Logger.error(ERROR_TAG, "getECPM error", e);
            }
        }
        // Returned when the ad is gone or getECPM throws.
        return 0;
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            // Must happen before showInterstitialAd, or the show, click and close callbacks of
            // this showing are lost.
            ksAd.setAdInteractionListener(this);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getAdController().isSoundEnabled());
            try {
                // Only orientation 2 means landscape; an error here keeps the builder's default
                // and the ad is still shown.
                builder.showLandscape(getAdController().getOrientation() == 2);
            } catch (Throwable ignore) {
            }

            ksAd.showInterstitialAd(activity, builder.build());
        } catch (Throwable e) {
            Logger.error(ERROR_TAG, "showInterstitialAd error", e);
            AdErrorReporter.report(e, "-2012_", getAdController(), 993002);
        }
    }

    @Override
    public void onAdShow() {
        getAdController().onShow();
    }

    @Override
    public void onAdClicked() {
        getAdController().onClick();
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onAdClosed() {
        getAdController().notifyClose();
        getAdController().notifyClose();
    }

    @Override
    public void onSkippedAd() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        // The first report carries only the second code as text; the second carries both, e.g. (2,
        // 7) gives "onVideoPlayError:2|7".
        getAdController().reportError(-9999, Integer.toString(i1));
        getAdController().reportError(993006, "onVideoPlayError:" + i + "|" + i1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, isAvailable returns false and bid and report calls do nothing.
        ksAd = null;
    }

    @Override
    public void reportShow() {
        if (exposureFailure != null && ksAd != null) {
            try {
                // The flag is set on the shared reason object, so the flags from earlier calls are
                // sent again too.
                exposureFailure.second.setIsShow(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable e) {
                Logger.warn(ERROR_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public void reportClick() {
        if (exposureFailure != null && ksAd != null) {
            try {
                exposureFailure.second.setIsClick(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, exposureFailure.second);
            } catch (Throwable e) {
                Logger.warn(ERROR_TAG, "reportAdExposureFailed error", e);
            }
        }
    }
}
