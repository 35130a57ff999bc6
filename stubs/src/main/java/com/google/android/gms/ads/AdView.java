// Stand-in for the Google Mobile Ads API's AdView (the part the plug-in calls), which no registry
// serves here: a banner view that loads its ad unit (a unit id without a price has no ad) and
// shows it as a plain view (com.example.stubads.StubAds): attached it reports its impression, a
// tap is a click, its close button closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.example.stubads.AdScreen;
import com.example.stubads.StubAds;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdScreen.post(() -> {
            if (AdScreen.price(adUnitId) < 0) {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
                return;
            }
            removeAllViews();
            addView(StubAds.view(getContext(), "AdMob " + adUnitId, listener::onAdImpression, listener::onAdClicked, listener::onAdClosed));
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
