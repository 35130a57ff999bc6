// Stand-in for the ZJ ad SDK's ZJInterstitialAdInteractionListener, which no registry serves:
// events of an interstitial ad being shown.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdInteractionListener {

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdShowError(int code, String msg);

    void onInterstitialAdClose();
}
