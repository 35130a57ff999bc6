// Stand-in for the UBiX SSP SDK's UBiXNativeExpressManager, which no registry serves: requests
// template ads for a position. loadAd sends the request set up by loadNativeExpressAd; it is
// answered with the ad the position holds (see com.example.stubads.StubAds) or no fill.
package com.evvolin.ssp.open.nativee.express;

import android.content.Context;

import com.evvolin.ssp.open.AdError;
import com.example.stubads.StubAds;

import java.util.Collections;

public class UBiXNativeExpressManager {

    private Context context;
    private String posId;
    private UBiXNativeExpressAdListener listener;

    public void loadNativeExpressAd(Context context, String posId, UBiXNativeExpressAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final String pos = posId;
        final UBiXNativeExpressAdListener l = listener;
        StubAds.request(pos, price -> l.onAdLoadSucceed(Collections.singletonList(new NativeExpressAd(context, pos, price))),
                (code, msg) -> l.onAdLoadFailed(new AdError(code, msg)));
    }
}
