// Stand-in for the IPD DSP ad SDK's DspInterstitialAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.ad;

import android.app.Activity;

import com.example.stubads.AdScreen;

public class DspInterstitialAd extends DspAd {
    public InteractionListener listener;

    public DspInterstitialAd(String slotId) {
        super(slotId);
    }

    public boolean isValid() {
        return !shown;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        shown = true;
        InteractionListener l = listener;
        AdScreen.show(activity, title(), l::onInterstitialAdClick, l::onInterstitialAdClose);
        l.onInterstitialAdShow();
    }

    public interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();
    }
}
