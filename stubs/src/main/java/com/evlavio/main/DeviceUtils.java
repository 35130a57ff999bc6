// Stand-in for the MK ("Turbo") ad SDK's DeviceUtils, which no registry serves: the parameters
// of the SDK's config request for an app id (the app id and this device's system).
package com.evlavio.main;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static Map<String, String> getSdkParams(String appId) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", String.valueOf(appId));
        params.put("os", "android");
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", String.valueOf(Build.MODEL));
        return params;
    }
}
