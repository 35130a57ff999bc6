// Stand-in for the zjdsp ad SDK's FullScreenVideoAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.example.stubads.AdScreen;

/** A full-screen video for a slot; a slot id without a price has no ad (error 40000). */
public class FullScreenVideoAd {
    public static final int NO_AD = 40000;
    public final String slotId;
    public final FullScreenVideoAdListener listener;
    public boolean loaded;
    public boolean shown;
    public boolean nativeBrowser;
    public int winPrice;
    public int lossPrice;

    public FullScreenVideoAd(Activity activity, String slotId, FullScreenVideoAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean open) {
        nativeBrowser = open;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            if (AdScreen.price(slotId) < 0) {
                listener.onAdFailedToLoad(NO_AD);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onAdCacheLoaded();
        });
    }

    public int getPrice() {
        return AdScreen.price(slotId);
    }

    public String getRequestId() {
        return "zjdsp-" + slotId;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void sendWinNotice(int price) {
        winPrice = price;
    }

    public void sendLossNotice(int price, String reason, String winner) {
        lossPrice = price;
    }

    public void show(Activity activity) {
        shown = true;
        AdScreen.show(activity, "zjdsp广告 " + slotId, listener::onAdClicked, listener::onAdClosed);
        listener.onAdShown();
    }

    public void destroy() {
        loaded = false;
    }
}
