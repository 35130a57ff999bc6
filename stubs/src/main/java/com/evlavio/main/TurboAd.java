// Stand-in for the MK ("Turbo") ad SDK's TurboAd, which no registry serves: makes the SDK's ad
// objects. No ad service is reachable here, so every ad it makes fails to load.
package com.evlavio.main;

import android.app.Activity;

import com.evlavio.main.tn.MKInterstitialAd;
import com.evlavio.main.tn.MKNative;
import com.evlavio.main.tn.MKRewardAd;
import com.evlavio.main.tn.NativeAdLoadListener;

public final class TurboAd {

    private TurboAd() {
    }

    public static MKInterstitialAd createInterstitialAd(Activity activity, String placementId) {
        return new MKInterstitialAd(placementId);
    }

    public static MKRewardAd createRewardAd(Activity activity, String placementId, String userId, String userData) {
        return new MKRewardAd(placementId);
    }

    public static MKNative createNativeAd(Activity activity, String placementId, NativeAdLoadListener listener) {
        return new MKNative(placementId, listener);
    }
}
