// Stand-in for the ZJ ad SDK's ZJRewardedAdSSVListener, which no registry serves: the server-side
// verification of a reward.
package com.zj.zjsdk.api.v2.rewarded;

import android.os.Bundle;

public interface ZJRewardedAdSSVListener {

    void onResponse(boolean valid, Bundle extra);
}
