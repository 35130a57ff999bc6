// Stand-in for TopOn's ATSDKGlobalSetting, which no registry serves: global settings of the
// mediation SDK. The stand-in loads no ads, so it has no ad cache to clear.
package com.anythink.core.api;

public final class ATSDKGlobalSetting {

    private ATSDKGlobalSetting() {
    }

    public static void clearCache(String adSourceId, int adType) {
    }
}
