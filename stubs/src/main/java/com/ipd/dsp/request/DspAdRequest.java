// Stand-in for the IPD DSP ad SDK's DspAdRequest, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.request;

/** What every IPD request carries: the slot, the app and user, and whether a download asks first. */
public class DspAdRequest {
    public final String slotId;
    public String appId;
    public String userId;
    public boolean downloadConfirm = true;

    public DspAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public void setAppId(String appId) { this.appId = appId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void isDownloadConfirm(boolean v) { this.downloadConfirm = v; }
}
