// Stand-in for the octopus ad SDK's InterstitialAdListener, which no registry serves: only the members the plug-in
// calls.
package com.octopus.ad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClick();

    void onAdClosed();
}
