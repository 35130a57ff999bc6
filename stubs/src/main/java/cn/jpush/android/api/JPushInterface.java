// Stand-in for JPush's JPushInterface, which no registry serves: no push service is reachable
// here, so the device never registers and its registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
