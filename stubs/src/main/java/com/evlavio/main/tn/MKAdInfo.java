// Stand-in for the MK ("Turbo") ad SDK's MKAdInfo, which no registry serves: facts about a shown
// ad (its placement and eCPM).
package com.evlavio.main.tn;

public class MKAdInfo {

    private final String placementId;
    private final String ecpm;

    public MKAdInfo(String placementId, String ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getEcpm() {
        return ecpm;
    }
}
