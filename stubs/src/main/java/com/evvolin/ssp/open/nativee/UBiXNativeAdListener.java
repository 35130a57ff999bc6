// Stand-in for the UBiX SSP SDK's UBiXNativeAdListener, which no registry serves: the outcome of
// a self-render ad request.
package com.evvolin.ssp.open.nativee;

import com.evvolin.ssp.open.AdError;

import java.util.List;

public interface UBiXNativeAdListener {

    void onAdLoadSucceed(List<NativeAd> nativeAds);

    void onAdLoadFailed(AdError adError);
}
