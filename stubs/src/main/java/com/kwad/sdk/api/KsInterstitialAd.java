// Stand-in for the Kuaishou ad SDK's KsInterstitialAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import com.example.stubads.AdScreen;

public class KsInterstitialAd extends KsBaseAd {
    public AdInteractionListener listener;

    public KsInterstitialAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        AdInteractionListener l = listener;
        AdScreen.show(activity, title(), () -> l.onAdClicked(), () -> {
            l.onPageDismiss();
            l.onAdClosed();
        });
        l.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onPageDismiss();

        void onAdClosed();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }
}
