// Stand-in for the Beizi ad SDK's InterstitialAdListener, which no registry serves: only the members the plug-in
// calls.
package com.beizi.fusion;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int code);

    void onAdShown();

    void onAdClick();

    void onAdClosed();
}
