// Part of the stand-in for the octopus ad SDK, which no registry serves: what its interstitial and
// reward video ads share. A slot without a price (com.example.stubads.AdScreen) has no ad (error 40000).
package com.octopus.ad;

import com.example.stubads.AdScreen;

public abstract class OctopusAd {
    public final String slotId;
    public boolean loaded;
    public int winPrice;

    protected OctopusAd(String slotId) {
        this.slotId = slotId;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            loaded = AdScreen.price(slotId) >= 0;
            if (loaded) onLoaded();
            else onFailed(NativeAd.NO_AD);
        });
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(int code);

    public int getECPM() {
        return AdScreen.price(slotId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void sendWinNotice(int price) {
        winPrice = price;
    }
}
