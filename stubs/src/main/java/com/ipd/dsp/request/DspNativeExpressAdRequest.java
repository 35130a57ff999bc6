// Stand-in for the IPD DSP ad SDK's DspNativeExpressAdRequest, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.request;

public class DspNativeExpressAdRequest extends DspAdRequest {
    public int adNum = 1;

    public DspNativeExpressAdRequest(String slotId) {
        super(slotId);
    }

    public void setAdNum(int n) { this.adNum = n; }
}
