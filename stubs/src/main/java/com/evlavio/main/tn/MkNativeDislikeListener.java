// Stand-in for the MK ("Turbo") ad SDK's MkNativeDislikeListener, which no registry serves: the
// close button of a shown native ad, given to the TopOn NativeAd.
package com.evlavio.main.tn;

import com.anythink.nativead.api.ATNativeDislikeListener;

public abstract class MkNativeDislikeListener extends ATNativeDislikeListener {

    public abstract void onAdClose(MKAdInfo adInfo);
}
