// Stand-in for the MK ("Turbo") ad SDK's MKInterstitialAd, which no registry serves: no ad
// service is reachable here, so load() reports onInterstitialAdLoadFail on the main thread.
package com.evlavio.main.tn;

import android.os.Handler;
import android.os.Looper;

public class MKInterstitialAd {

    private final String placementId;
    private InterstitialAdListener listener;

    public MKInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final InterstitialAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onInterstitialAdLoadFail(MKError.notAvailable(), placementId));
        }
    }
}
