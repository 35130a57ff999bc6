// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd, which no registry serves: a loaded splash
// ad (eCPM in fen). Its view reports the show's start when shown, a click, and a skip by its
// close button.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.example.stubads.StubAds;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private final String posId;
    private final int ecpm;

    KsSplashScreenAd(String posId, double price) {
        this.posId = posId;
        this.ecpm = (int) Math.round(price);
    }

    public int getECPM() {
        return ecpm;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return StubAds.view(context, "Kuaishou splash " + posId, listener::onAdShowStart,
                listener::onAdClicked, listener::onSkippedAd);
    }
}
