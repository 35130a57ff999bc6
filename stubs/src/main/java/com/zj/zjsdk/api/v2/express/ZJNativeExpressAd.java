// Stand-in for the ZJ ad SDK's ZJNativeExpressAd, which no registry serves: a loaded template
// (express) ad. No ad service is reachable here, so loadAd reports NOT_AVAILABLE on the main
// thread.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjSdk;

public abstract class ZJNativeExpressAd {

    public static void loadAd(Activity activity, String posId, int adCount, int width, int height,
                              ZJNativeExpressAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onError(ZjSdk.NOT_AVAILABLE, "the ad service is not available"));
    }

    public abstract int getECPM();

    public abstract void setInteractionListener(ZJNativeExpressAdInteractionListener listener);

    public abstract void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams layoutParams);

    public abstract void destroy();
}
