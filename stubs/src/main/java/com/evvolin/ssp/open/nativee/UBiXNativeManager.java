// Stand-in for the UBiX SSP SDK's UBiXNativeManager, which no registry serves: requests
// self-render ads for a position. loadAd sends the request set up by loadNativeAd; it is answered
// with the ad the position holds (see com.example.stubads.StubAds) or no fill.
package com.evvolin.ssp.open.nativee;

import android.content.Context;

import com.evvolin.ssp.open.AdError;
import com.example.stubads.StubAds;

import java.util.Collections;

public class UBiXNativeManager {

    private String posId;
    private UBiXNativeAdListener listener;

    public void loadNativeAd(Context context, String posId, UBiXNativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final String pos = posId;
        final UBiXNativeAdListener l = listener;
        StubAds.request(pos, price -> l.onAdLoadSucceed(Collections.singletonList(new NativeAd(pos, price))),
                (code, msg) -> l.onAdLoadFailed(new AdError(code, msg)));
    }
}
