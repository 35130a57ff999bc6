// Stand-in for the WindMill (ToBid) SDK's WMInterstitialAd, which no registry serves: one
// interstitial. loadAd asks for the ad the placement holds (see com.example.stubads.StubAds) or
// fails with no fill; the loaded ad is the one valid cache until it is shown, when it plays over
// the activity.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.example.stubads.StubAds;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WMInterstitialAd {

    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo cache;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.getPlacementId();
        final WMInterstitialAdListener l = listener;
        StubAds.request(id, price -> {
            cache = new AdInfo("WindMill", String.valueOf(price));
            l.onInterstitialAdLoadSuccess(id);
        }, (code, msg) -> l.onInterstitialAdLoadError(WindMillError.ERROR_AD_NO_FILL, id));
    }

    public boolean isReady() {
        return cache != null;
    }

    /** The loaded ads that can still be shown. */
    public List<AdInfo> checkValidAdCaches() {
        return cache == null ? Collections.emptyList() : Collections.singletonList(cache);
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final AdInfo info = cache;
        final WMInterstitialAdListener l = listener;
        if (info == null) {
            l.onInterstitialAdPlayError(WindMillError.ERROR_AD_NO_FILL, request.getPlacementId());
            return;
        }
        cache = null;
        StubAds.play(activity, "WindMill interstitial " + request.getPlacementId(), new StubAds.VideoEvents() {
            @Override
            public void shown() {
                l.onInterstitialAdPlayStart(info);
            }

            @Override
            public void clicked() {
                l.onInterstitialAdClicked(info);
            }

            @Override
            public void completed() {
                l.onInterstitialAdPlayEnd(info);
            }

            @Override
            public void closed(boolean completed) {
                l.onInterstitialAdClosed(info);
            }
        });
    }

    public void destroy() {
        cache = null;
    }
}
