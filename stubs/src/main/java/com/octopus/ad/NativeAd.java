// Stand-in for the octopus ad SDK's NativeAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.octopus.ad;

import android.content.Context;

import com.example.stubads.AdScreen;

/** Loads one native ad for a slot; a slot id without a price has no ad (error 40000). */
public class NativeAd {
    public static final int NO_AD = 40000;
    public final String slotId;
    public final NativeAdListener listener;
    public NativeAdResponse response;
    public int winPrice;
    public int lossPrice;
    public boolean destroyed;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            if (AdScreen.price(slotId) < 0) listener.onAdFailed(NO_AD);
            else listener.onAdLoaded(response = new NativeAdResponse(slotId));
        });
    }

    public int getECPM() {
        return AdScreen.price(slotId);
    }

    public String getRequestId() {
        return "octopus-" + slotId;
    }

    public boolean isValid() {
        return !destroyed && response != null;
    }

    public void sendWinNotice(int price) {
        winPrice = price;
    }

    public void sendLossNotice(int price, String reason, String winner) {
        lossPrice = price;
    }

    public void destroy() {
        destroyed = true;
    }
}
