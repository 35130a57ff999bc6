// Stand-in for the ZJ ad SDK's ZJInterstitialAd, which no registry serves: a loaded interstitial
// ad; loadAd hands the position to the ZJ plug-in's interstitial dispatcher (ZjPlugin).
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;
import com.zj.zjsdk.ZjPlugin;
import com.zj.zjsdk.api.v2.ZJRewardListener;

public abstract class ZJInterstitialAd {

    public static void loadAd(Activity activity, String posId, ZJInterstitialAdLoadListener listener) {
        ZjPlugin.load("InterstitialAdLoader", posId, new Class<?>[]{Activity.class, String.class, String.class,
                boolean.class, int.class, boolean.class, ZJInterstitialAdLoadListener.class},
                activity, posId, null, false, 0, false, listener);
    }

    public abstract int getECPM();

    public abstract void setAdInteractionListener(ZJInterstitialAdInteractionListener listener);

    public abstract void setRewardListener(ZJRewardListener listener);

    public abstract void show(Activity activity);
}
