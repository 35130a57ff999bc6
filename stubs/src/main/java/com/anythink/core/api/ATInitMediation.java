// Stand-in for TopOn's ATInitMediation, which no registry serves: the base of a custom network's
// init manager (start the network's SDK once, name and versions), with TopOn's helpers for reading
// server extras and running on the main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class ATInitMediation {

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public String getAdapterVersion() {
        return "";
    }

    public String getNetworkSDKClass() {
        return "";
    }

    /** Libraries the network needs that are missing (name to false). */
    public Map<String, Boolean> getPluginClassStatus() {
        return new HashMap<>();
    }

    /** The value under key as text, or "" when there is none. */
    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : v.toString();
    }

    /** The value under key as a whole number ("3", 3 and 3.0 give 3), or 0 when there is none. */
    public static int getIntFromMap(Map<String, Object> map, String key) {
        try {
            return (int) Double.parseDouble(getStringFromMap(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Runs r now when on the main thread, else posts it there. */
    public void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
