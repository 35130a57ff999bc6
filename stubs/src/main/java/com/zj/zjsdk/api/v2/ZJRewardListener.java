// Stand-in for the ZJ ad SDK's ZJRewardListener, which no registry serves: the reward of an
// interstitial or full-screen ad.
package com.zj.zjsdk.api.v2;

import java.util.Map;

public interface ZJRewardListener {

    void onRewardVerify(Map<String, Object> extra);
}
