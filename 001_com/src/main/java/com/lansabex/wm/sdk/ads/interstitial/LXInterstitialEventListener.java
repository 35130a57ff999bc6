package com.lansabex.wm.sdk.ads.interstitial;

import com.lansabex.wm.sdk.impl.error.AdErrorImpl;

/** What an app hears of its interstitial ad: loaded, failed, shown, clicked, closed. */
public interface LXInterstitialEventListener {
    void onReceive();

    void onError(AdErrorImpl error);

    void onADExposed();

    void onADClicked();

    void onClosed();
}
