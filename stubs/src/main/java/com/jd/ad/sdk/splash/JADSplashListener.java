// Stand-in for the JD union ad SDK's JADSplashListener, which no registry serves: what happens to
// a splash ad.
package com.jd.ad.sdk.splash;

import android.view.View;

public interface JADSplashListener {

    void onLoadSuccess();

    void onLoadFailure(int code, String message);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String message);

    void onExposure();

    void onClick();

    void onClose();
}
