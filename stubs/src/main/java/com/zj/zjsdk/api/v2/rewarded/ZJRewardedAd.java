// Stand-in for the ZJ ad SDK's ZJRewardedAd, which no registry serves: a loaded rewarded ad. No
// ad service is reachable here, so loadAd reports NOT_AVAILABLE on the main thread.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;

public abstract class ZJRewardedAd {

    public static void loadAd(Activity activity, String posId, String userId, String extra,
                              boolean muted, int requestFlags, ZJRewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ZjSdk.NOT_AVAILABLE, "the ad service is not available"));
    }

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setAdInteractionListener(ZJRewardedAdInteractionListener listener);

    public abstract void show(Activity activity);
}
