// Stand-in for the IPD DSP ad SDK's DspAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.ad;

import com.example.stubads.AdScreen;
import com.ipd.dsp.api.BidFailedReason;

/** What every loaded IPD ad has: its price, request id and the bid results it was told. */
public class DspAd {
    public final String slotId;
    public final int ecpm;
    public int winPrice;
    public BidFailedReason failedReason;
    public boolean shown;

    public DspAd(String slotId) {
        this.slotId = slotId;
        this.ecpm = AdScreen.price(slotId);
    }

    public int getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return "ipd-" + slotId + "-" + System.identityHashCode(this);
    }

    public void onBiddingSuccess(int price, int secondPrice) {
        winPrice = price;
    }

    public void onBiddingFailed(BidFailedReason reason) {
        failedReason = reason;
    }

    public String title() {
        return "IPD广告 " + slotId;
    }
}
