// Stand-in for TopOn's NativeAd, which no registry serves: a loaded native ad. No ad network is
// reachable here, so no NativeAd is ever made; the members only let callers compile.
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {

    NativeAd() {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void destory() {
    }
}
