// Stand-in for the WindMill (ToBid) SDK's AdInfo, which no registry serves: facts about a loaded
// or shown ad; its eCPM is in fen, as text.
package com.windmill.sdk.models;

public class AdInfo {

    private final String networkName;
    private final String eCPM;

    public AdInfo(String networkName, String eCPM) {
        this.networkName = networkName;
        this.eCPM = eCPM;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String geteCPM() {
        return eCPM;
    }
}
