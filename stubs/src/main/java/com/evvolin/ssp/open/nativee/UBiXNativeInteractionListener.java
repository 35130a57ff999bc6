// Stand-in for the UBiX SSP SDK's UBiXNativeInteractionListener, which no registry serves: what
// happens to a self-render ad once its views are registered.
package com.evvolin.ssp.open.nativee;

import android.view.View;

public interface UBiXNativeInteractionListener {

    void onAdExposed();

    void onAdClicked(View view);
}
