// Stand-in for the MK ("Turbo") ad SDK's NativeAdListener, which no registry serves: exposure and
// clicks of a shown native ad, given to the TopOn NativeAd.
package com.evlavio.main.tn;

import com.anythink.nativead.api.ATNativeEventListener;

public abstract class NativeAdListener implements ATNativeEventListener {

    public abstract void onNativeADExposed(MKAdInfo adInfo);

    public abstract void onNativeADClicked(MKAdInfo adInfo);
}
