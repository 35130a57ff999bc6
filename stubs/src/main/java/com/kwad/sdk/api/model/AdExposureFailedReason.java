// Stand-in for the Kuaishou ad SDK's AdExposureFailedReason, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api.model;

/** Why a loaded ad was not shown: the price that won and who won, and whether it was shown or clicked after all. */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
    public int isShow;
    public int isClick;

    public AdExposureFailedReason setWinEcpm(int ecpm) {
        winEcpm = ecpm;
        return this;
    }

    public AdExposureFailedReason setAdnType(int type) {
        adnType = type;
        return this;
    }

    public AdExposureFailedReason setAdnName(String name) {
        adnName = name;
        return this;
    }

    public void setIsShow(int show) {
        isShow = show;
    }

    public void setIsClick(int click) {
        isClick = click;
    }
}
