// Stand-in for the WindMill (ToBid) SDK's WMInterstitialAdRequest, which no registry serves: the
// placement an interstitial is asked for.
package com.windmill.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {

    private final String placementId;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
