// Stand-in for the UBiX SSP SDK's UBiXNativeExpressAdListener, which no registry serves: the
// outcome of a template ad request.
package com.evvolin.ssp.open.nativee.express;

import com.evvolin.ssp.open.AdError;

import java.util.List;

public interface UBiXNativeExpressAdListener {

    void onAdLoadSucceed(List<NativeExpressAd> nativeAds);

    void onAdLoadFailed(AdError adError);
}
