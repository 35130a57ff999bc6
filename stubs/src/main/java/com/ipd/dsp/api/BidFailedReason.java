// Stand-in for the IPD DSP ad SDK's BidFailedReason, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.api;

/** Why an IPD ad lost: the winning price and adn, and whether it was shown or clicked after all. */
public class BidFailedReason {
    public int winPrice;
    public int winAdn;
    public int reason;
    public int exposureStatus;
    public int clickStatus;
}
