// Stand-in for the GDT (Tencent YLH) ad SDK's RewardVideoAD, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    public boolean loaded;
    public boolean shown;

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }
}
