// Stand-in for the Beizi ad SDK's InterstitialAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;

/** An interstitial: shown over the activity, a tap is a click, its close button closes it. */
public class InterstitialAd extends BeiziAd {
    public final InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener, long timeout) {
        super(slotId, timeout, 0);
        this.listener = listener;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            if (getECPM() < 0) {
                listener.onAdFailed(NO_AD);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void showAd(Activity activity) {
        loaded = false;
        AdScreen.show(activity, "倍孜插屏 " + slotId, listener::onAdClick, listener::onAdClosed);
        listener.onAdShown();
    }
}
