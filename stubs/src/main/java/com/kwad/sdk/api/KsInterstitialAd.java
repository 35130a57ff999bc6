// Stand-in for the Kuaishou ad SDK's interstitial, which no registry serves: the ad shows in a
// dialog; tapping it is a click, dismissing it closes the ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsInterstitialAd {
    private final long posId;
    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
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
        TextView content = new TextView(activity);
        content.setText("Kuaishou Interstitial " + posId);
        content.setBackgroundColor(Color.rgb(0xFF, 0x55, 0x00));
        content.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
