// Stand-in for TopOn's ATBiddingListener, which no registry serves: where an adapter reports its
// C2S bid (and, with it, the ad it keeps for showing, or null).
package com.anythink.core.api;

public interface ATBiddingListener {

    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
