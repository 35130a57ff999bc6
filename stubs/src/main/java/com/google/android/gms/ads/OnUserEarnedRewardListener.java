// Stand-in for the Google Mobile Ads API's OnUserEarnedRewardListener (the part the plug-in calls), which no registry
// serves here; ads are plain views (com.example.stubads.AdScreen).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
