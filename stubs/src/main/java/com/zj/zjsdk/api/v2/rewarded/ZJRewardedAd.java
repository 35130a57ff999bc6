// Stand-in for the ZJ ad SDK's ZJRewardedAd, which no registry serves: a loaded rewarded ad;
// loadAd hands the position to the ZJ plug-in's rewarded dispatcher (ZjPlugin).
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;
import com.zj.zjsdk.ZjPlugin;

public abstract class ZJRewardedAd {

    public static void loadAd(Activity activity, String posId, String userId, String extra,
                              boolean muted, int requestFlags, ZJRewardedAdLoadListener listener) {
        ZjPlugin.load("RewardedAdLoader", posId, new Class<?>[]{Activity.class, String.class, String.class,
                String.class, boolean.class, int.class, ZJRewardedAdLoadListener.class},
                activity, posId, userId, extra, muted, requestFlags, listener);
    }

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setAdInteractionListener(ZJRewardedAdInteractionListener listener);

    public abstract void show(Activity activity);
}
