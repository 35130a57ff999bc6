// Stand-in for the UBiX SSP SDK's UBiXNativeExpressInteractionListener, which no registry serves:
// what happens to a template ad once rendered.
package com.evvolin.ssp.open.nativee.express;

import android.view.View;

import com.evvolin.ssp.open.AdError;

public interface UBiXNativeExpressInteractionListener {

    void onAdRenderSucceed(View view);

    void onAdRenderFailed(AdError adError);

    void onAdExposed();

    void onAdExposeFailed(AdError adError);

    void onAdClicked(View view);

    void onAdClosed();
}
