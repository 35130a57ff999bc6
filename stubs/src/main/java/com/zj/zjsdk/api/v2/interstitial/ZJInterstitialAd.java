// Stand-in for the ZJ ad SDK's ZJInterstitialAd, which no registry serves: a loaded interstitial
// ad. No ad service is reachable here, so loadAd reports NOT_AVAILABLE on the main thread.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;

public abstract class ZJInterstitialAd {

    public static void loadAd(Activity activity, String posId, ZJInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ZjSdk.NOT_AVAILABLE, "the ad service is not available"));
    }

    public abstract int getECPM();

    public abstract void setAdInteractionListener(ZJInterstitialAdInteractionListener listener);

    public abstract void show(Activity activity);
}
