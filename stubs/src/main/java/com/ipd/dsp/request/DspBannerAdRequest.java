// Stand-in for the IPD DSP ad SDK's DspBannerAdRequest, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.request;

public class DspBannerAdRequest extends DspAdRequest {
    public DspBannerAdRequest(String slotId) {
        super(slotId);
    }
}
