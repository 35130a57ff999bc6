// Stand-in for the UBiX SSP SDK's UBiXInitManger, which no registry serves: starts the SDK for an
// app id (there is nothing to start here) and names its version.
package com.evvolin.ssp.open;

import android.content.Context;

public final class UBiXInitManger {

    private static final UBiXInitManger INSTANCE = new UBiXInitManger();
    private UBiXInitManger() {
    }

    public static UBiXInitManger getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId) {
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
