// Stand-in for the UBiX SSP SDK's UBiXSplashManager, which no registry serves: one splash ad.
// loadAd asks for the ad the position holds (see com.example.stubads.StubAds); showAd draws it in
// the container, where it reports exposure, a click, and a skip by its close button. A shown ad
// is no longer valid.
package com.evvolin.ssp.open.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.evvolin.ssp.open.AdError;
import com.example.stubads.StubAds;

public class UBiXSplashManager {

    private Context context;
    private String posId;
    private UBiXSplashAdListener listener;
    private Double price;
    private boolean shown;

    public void loadSplashAd(Context context, String posId, UBiXSplashAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final UBiXSplashAdListener l = listener;
        StubAds.request(posId, p -> {
            price = p;
            l.onAdLoadSucceed();
        }, (code, msg) -> l.onAdLoadFailed(new AdError(code, msg)));
    }

    public boolean isValid() {
        return price != null && !shown;
    }

    /** The loaded ad's price in fen, 0 before it loads. */
    public double getPrice() {
        return price == null ? 0 : price;
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) {
            listener.onAdExposeFailed(new AdError(-1, "no valid ad"));
            return;
        }
        shown = true;
        container.addView(StubAds.view(context, "UBiX splash ad " + posId, listener::onAdExposed,
                listener::onAdClicked, listener::onAdSkipped));
    }
}
