// Stand-in for the ZJ ad SDK's ZJNativeExpressAd, which no registry serves: a loaded template
// (express) ad; loadAd hands the position to the ZJ plug-in's express dispatcher (ZjPlugin).
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjPlugin;

public abstract class ZJNativeExpressAd {

    public static void loadAd(Activity activity, String posId, int adCount, int width, int height,
                              ZJNativeExpressAdLoadListener listener) {
        ZjPlugin.load("ExpressAdLoader", posId, new Class<?>[]{Activity.class, String.class, int.class, int.class,
                int.class, boolean.class, boolean.class, ZJNativeExpressAdLoadListener.class},
                activity, posId, adCount, width, height, true, false, listener);
    }

    public abstract int getECPM();

    public abstract void setInteractionListener(ZJNativeExpressAdInteractionListener listener);

    public abstract void showAd(Activity activity, ViewGroup container);

    public abstract void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams layoutParams);

    public abstract void destroy();
}
