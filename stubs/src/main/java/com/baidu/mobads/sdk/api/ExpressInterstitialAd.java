// Stand-in for the Baidu ad SDK's ExpressInterstitialAd, which no registry serves: only the
// members the plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.example.stubads.AdScreen;

/** An interstitial of a slot (no ad without a price), shown over the activity it was made with. */
public class ExpressInterstitialAd {
    public final Context context;
    public final String adPlaceId;
    public ExpressInterstitialListener listener;
    public boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdScreen.post(() -> {
            ready = AdScreen.price(adPlaceId) >= 0;
            if (ready) listener.onADLoaded();
            else listener.onNoAd(-1, "no ad");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdScreen.price(adPlaceId));
    }

    public void show() {
        ready = false;
        AdScreen.show((Activity) context, "百度插屏 " + adPlaceId, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }

    public interface ExpressInterstitialListener {
        void onADLoaded();

        void onNoAd(int code, String message);

        void onADExposed();

        void onAdClick();

        void onAdClose();
    }
}
