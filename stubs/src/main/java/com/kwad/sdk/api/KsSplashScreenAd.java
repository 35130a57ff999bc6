// Stand-in for the Kuaishou ad SDK's splash, which no registry serves: getView gives the ad's
// view; once attached it shows and counts down five seconds, then ends; a tap is a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsSplashScreenAd {
    private final long posId;
    private final int ecpm;
    private boolean shown;

    KsSplashScreenAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(int bidEcpm, long highestLossEcpm) {
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final TextView view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                shown = true;
                listener.onAdShowStart();
                postDelayed(() -> {
                    if (getParent() != null) {
                        listener.onAdShowEnd();
                    }
                }, 5000L);
            }
        };
        view.setText("Kuaishou Splash " + posId);
        view.setBackgroundColor(Color.rgb(0xFF, 0x55, 0x00));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> listener.onAdClicked());
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onAdShowError(int code, String msg);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
