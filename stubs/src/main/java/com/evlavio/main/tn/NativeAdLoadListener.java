// Stand-in for the MK ("Turbo") ad SDK's NativeAdLoadListener, which no registry serves: the
// result of a native ad request.
package com.evlavio.main.tn;

public interface NativeAdLoadListener {

    void onNativeLoaded(String placementId);

    void onNativeError(MKError error, String placementId);
}
