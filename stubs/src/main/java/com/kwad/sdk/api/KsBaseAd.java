// Part of the Kuaishou ad SDK stand-in (no registry serves the SDK): what its loaded ads share,
// their price, extra info and bid reports.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

public abstract class KsBaseAd {
    public final String posId;
    public final int ecpm;
    public int bidEcpm;
    public AdExposureFailedReason exposureFailed;
    public boolean shown;

    protected KsBaseAd(String posId, double price) {
        this.posId = posId;
        this.ecpm = (int) Math.round(price);
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("llsid", "ks-" + posId + "-" + System.identityHashCode(this));
        return map;
    }

    public void setBidEcpm(int ecpm, int lowerEcpm) {
        bidEcpm = ecpm;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        exposureFailed = reason;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public String title() {
        return "快手广告 " + posId;
    }
}
