// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd, which no registry serves: a loaded
// rewarded video (eCPM in fen). Shown, it plays over the activity: watched to the end it verifies
// the reward, closed before it is skipped.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.SystemClock;

import com.example.stubads.StubAds;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Map;

/**
 * Here setBidEcpm(int, long) and reportAdExposureFailed have empty bodies, so nothing is reported,
 * and showRewardVideoAd ignores its config.
 */
public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        default void onRewardVerify(Map<String, Object> extraInfo) {
        }

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    private final String posId;
    private final int ecpm;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(String posId, double price) {
        this.posId = posId;
        this.ecpm = (int) Math.round(price);
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setBidEcpm(int bidEcpm, long highestLossEcpm) {
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        final long[] start = new long[1];
        StubAds.play(activity, "Kuaishou rewarded video " + posId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                start[0] = SystemClock.uptimeMillis();
                l.onVideoPlayStart();
            }

            @Override
            public void clicked() {
                l.onAdClicked();
            }

            @Override
            public void completed() {
                l.onVideoPlayEnd();
                // Completion always verifies the reward, with no step, extra-reward or
                // map-carrying onRewardVerify call.
                l.onRewardVerify();
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) {
                    l.onVideoSkipToEnd(SystemClock.uptimeMillis() - start[0]);
                }
                l.onPageDismiss();
            }
        });
    }

    // Members the ZJ plug-in calls.
    public int bidEcpm;

    public java.util.Map<String, Object> getMediaExtraInfo() {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("llsid", "ks-" + posId);
        return map;
    }

    /**
     * Only this overload records the bid.
     */
    public void setBidEcpm(int ecpm, int lowerEcpm) {
        bidEcpm = ecpm;
    }

}
