// Stand-in for the IPD DSP ad SDK's DspBannerAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;

import com.example.stubads.AdScreen;

public class DspBannerAd extends DspAd {
    public InteractionListener listener;

    public DspBannerAd(String slotId) {
        super(slotId);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** The banner; on screen it is shown, a tap is a click. */
    public View getBannerView(Activity activity) {
        View v = AdScreen.view(activity, title(), () -> listener.onBannerAdClick());
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                shown = true;
                listener.onBannerAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    public interface InteractionListener {
        void onBannerAdClick();

        void onBannerAdClose();

        void onBannerAdShow();

        void onBannerAdShowError(int code, String message);
    }
}
