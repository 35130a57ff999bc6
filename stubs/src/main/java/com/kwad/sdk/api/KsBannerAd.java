// Stand-in for the Kuaishou ad SDK's KsBannerAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import com.example.stubads.AdScreen;

public class KsBannerAd extends KsBaseAd {

    public KsBannerAd(String posId, double price) {
        super(posId, price);
    }

    /** 1: an image banner. */
    public int getMaterialType() {
        return 1;
    }

    /** The banner's view; attaching it to a window is its show. */
    public View getView(Activity activity, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        View v = AdScreen.view(activity, title(), listener::onAdClicked);
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                shown = true;
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    public interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();

        void onAdShowError(int code, String extra);
    }
}
