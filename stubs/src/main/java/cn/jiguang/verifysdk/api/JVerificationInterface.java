// Stand-in for JVerification's JVerificationInterface, which no registry serves: one-click
// sign-in by the phone number. No verification service is reachable here, so every sign-in
// request fails with NOT_AVAILABLE (NOT_INITIALISED, a code of this stand-in's own, before init in
// the running application) and the auth page never opens.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {

    /** Result code of a sign-in that could not be made: no verification service. */
    public static final int NOT_AVAILABLE = 6001;
    /** Result code of a sign-in asked for before init. */
    public static final int NOT_INITIALISED = 6099;

    /** The application init was called for. */
    private static Context initialised;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialised = context.getApplicationContext();
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            boolean ready = initialised == context.getApplicationContext();
            listener.onResult(ready ? NOT_AVAILABLE : NOT_INITIALISED,
                    ready ? "one-click sign-in is not available" : "not initialised", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(NOT_AVAILABLE, "no auth page is open");
        }
    }
}
