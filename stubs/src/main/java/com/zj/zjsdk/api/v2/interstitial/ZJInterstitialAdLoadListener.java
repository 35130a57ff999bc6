// Stand-in for the ZJ ad SDK's ZJInterstitialAdLoadListener, which no registry serves: the result
// of an interstitial ad load.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {

    void onAdLoaded(ZJInterstitialAd interstitialAd);

    void onError(int code, String msg);
}
