// Stand-in for the Kuaishou ad SDK's KsInterstitialAd, which no registry serves: a loaded
// interstitial video (eCPM in fen). Shown, it plays over the activity; closed before the video's
// end it is skipped.
package com.kwad.sdk.api;

import android.app.Activity;

import com.example.stubads.StubAds;
import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Here setBidEcpm(int, long) and reportAdExposureFailed have empty bodies, so no bid result or
 * exposure failure is reported, and showInterstitialAd ignores its config.
 */
public class KsInterstitialAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        default void onSkippedAd() {
        }

        default void onSkippedVideo() {
        }
    }

    private final String posId;
    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(String posId, double price) {
        this.posId = posId;
        this.ecpm = (int) Math.round(price);
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int bidEcpm, long highestLossEcpm) {
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final AdInteractionListener l = listener;
        StubAds.play(activity, "Kuaishou interstitial " + posId, new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onAdShow();
                l.onVideoPlayStart();
            }

            @Override
            public void clicked() {
                l.onAdClicked();
            }

            @Override
            public void completed() {
                l.onVideoPlayEnd();
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) {
                    l.onSkippedAd();
                    l.onSkippedVideo();
                }
                l.onAdClosed();
            }
        });
    }

    // Members the ZJ plug-in calls.
    private boolean shown;
    public int bidEcpm;

    public java.util.Map<String, Object> getMediaExtraInfo() {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("llsid", "ks-" + posId);
        return map;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * Only this overload records the bid, in bidEcpm.
     */
    public void setBidEcpm(int ecpm, int lowerEcpm) {
        bidEcpm = ecpm;
    }

}
