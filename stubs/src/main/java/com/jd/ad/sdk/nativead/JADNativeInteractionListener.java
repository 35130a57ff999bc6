// Stand-in for the JD union ad SDK's JADNativeInteractionListener, which no registry serves: what
// happens to a self-render ad once its views are registered.
package com.jd.ad.sdk.nativead;

import android.view.View;

public interface JADNativeInteractionListener {

    void onExposure();

    void onClick(View clickView);

    void onClose(View closeView);
}
