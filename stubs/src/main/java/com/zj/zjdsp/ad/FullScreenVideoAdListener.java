// Stand-in for the zjdsp ad SDK's FullScreenVideoAdListener, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.zj.zjdsp.ad;

public interface FullScreenVideoAdListener {
    void onAdLoaded();

    void onAdCacheLoaded();

    void onAdCacheLoaded(boolean success);

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
