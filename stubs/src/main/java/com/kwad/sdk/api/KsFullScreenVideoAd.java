// Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import com.example.stubads.AdScreen;

/**
 * Plays no video here: the config is ignored and play end follows its start at once, with no error
 * or skip.
 */
public class KsFullScreenVideoAd extends KsBaseAd {
    public FullScreenVideoAdInteractionListener listener;

    public KsFullScreenVideoAd(String posId, double price) {
        super(posId, price);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        FullScreenVideoAdInteractionListener l = listener;
        AdScreen.show(activity, title(), () -> l.onAdClicked(), () -> l.onPageDismiss());
        l.onVideoPlayStart();
        AdScreen.post(l::onVideoPlayEnd);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
