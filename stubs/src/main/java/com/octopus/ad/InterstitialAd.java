// Stand-in for the octopus ad SDK's InterstitialAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;

/** An interstitial of a slot (no ad without a price: error 40000), shown over the activity. */
public class InterstitialAd {
    public final String slotId;
    public final InterstitialAdListener listener;
    public boolean loaded;
    public int winPrice;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            loaded = AdScreen.price(slotId) >= 0;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(NativeAd.NO_AD);
        });
    }

    public int getECPM() {
        return AdScreen.price(slotId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void sendWinNotice(int price) {
        winPrice = price;
    }

    public void show(Activity activity) {
        loaded = false;
        AdScreen.show(activity, "章鱼插屏 " + slotId, listener::onAdClick, listener::onAdClosed);
        listener.onAdShown();
    }
}
