// Stand-in for the octopus ad SDK's InterstitialAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;

/** An interstitial of a slot (no ad without a price: error 40000), shown over the activity. */
public class InterstitialAd extends OctopusAd {
    public final InterstitialAdListener listener;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener) {
        super(slotId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onFailed(int code) {
        listener.onAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        loaded = false;
        AdScreen.show(activity, "章鱼插屏 " + slotId, listener::onAdClick, listener::onAdClosed);
        listener.onAdShown();
    }
}
