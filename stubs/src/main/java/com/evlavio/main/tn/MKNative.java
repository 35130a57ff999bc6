// Stand-in for the MK ("Turbo") ad SDK's MKNative, which no registry serves: requests native ads
// for one placement. No ad service is reachable here, so makeAdRequest() reports onNativeError
// on the main thread, no ad is ever ready and getNativeAd() gives null.
package com.evlavio.main.tn;

import android.os.Handler;
import android.os.Looper;

import com.anythink.nativead.api.NativeAd;

import java.util.Map;

public class MKNative {

    private final String placementId;
    private final NativeAdLoadListener listener;

    public MKNative(String placementId, NativeAdLoadListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Extra request values, such as the ad view size ("key_width", "key_height"). */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onNativeError(MKError.notAvailable(), placementId));
        }
    }

    public MKAdStatus checkAdStatus() {
        return new MKAdStatus(false);
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
