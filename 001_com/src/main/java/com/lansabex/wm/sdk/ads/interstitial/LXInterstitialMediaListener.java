package com.lansabex.wm.sdk.ads.interstitial;

import com.lansabex.wm.sdk.impl.error.AdErrorImpl;

/** What an app hears of a video interstitial's playback. */
public interface LXInterstitialMediaListener {
    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdErrorImpl error);
}
