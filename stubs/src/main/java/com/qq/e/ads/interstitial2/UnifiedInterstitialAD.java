// Stand-in for the GDT (Tencent YLH) ad SDK's UnifiedInterstitialAD, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {
    public boolean loaded;
    public boolean shown;

    public boolean isValid() {
        return loaded && !shown;
    }
}
