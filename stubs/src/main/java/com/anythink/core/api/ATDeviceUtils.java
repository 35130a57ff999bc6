// Stand-in for TopOn's ATDeviceUtils, which no registry serves: device ids. This machine has no
// OAID provider, so the OAID is empty.
package com.anythink.core.api;

public final class ATDeviceUtils {

    private ATDeviceUtils() {
    }

    public static String getOaid() {
        return "";
    }
}
