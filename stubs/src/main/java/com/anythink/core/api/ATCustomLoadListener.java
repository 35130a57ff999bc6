// Stand-in for TopOn's ATCustomLoadListener, which no registry serves: where an adapter reports a
// plain (not bidding) load.
package com.anythink.core.api;

public interface ATCustomLoadListener {

    void onAdDataLoaded();

    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
