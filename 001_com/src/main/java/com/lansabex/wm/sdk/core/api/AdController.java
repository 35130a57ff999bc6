package com.lansabex.wm.sdk.core.api;

import com.lansabex.wm.sdk.core.model.AdErrorInfo;

/** Decides whether a slot may load, and whether a loaded ad's bid fills it. */
public interface AdController {
    boolean canLoad();

    void bindAd(InnerAd ad);

    void onRequest();

    /** An ad's bid: result 1 for a load, with its price. */
    void reportBid(int result, int ecpm);

    boolean hasFill();

    int getFinalEcpm();

    void onLoadFailed();

    void reportError(AdErrorInfo error, int stage);

    void onExposed();
}
