// Stand-in for the UBiX SSP SDK's UBiXSplashAdListener, which no registry serves: what happens to
// a splash ad.
package com.evvolin.ssp.open.splash;

import com.evvolin.ssp.open.AdError;

public interface UBiXSplashAdListener {

    void onAdLoadSucceed();

    void onAdLoadFailed(AdError adError);

    void onAdClicked();

    void onAdExposed();

    void onAdExposeFailed(AdError adError);

    void onAdSkipped();

    void onAdClosed();
}
