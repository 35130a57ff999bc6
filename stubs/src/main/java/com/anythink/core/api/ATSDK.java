// Stand-in for TopOn's ATSDK, which no registry serves: the mediation SDK's switches. Network
// logs are off.
package com.anythink.core.api;

public final class ATSDK {

    private ATSDK() {
    }

    public static boolean isNetworkLogDebug() {
        return false;
    }
}
