// Stand-in for the ZJ ad SDK's ZjSdk, which no registry serves: starting succeeds when the ZJ
// plug-in (002_internal) is there to load ads, and fails with NOT_AVAILABLE otherwise.
package com.zj.zjsdk;

public final class ZjSdk {

    /** Error code of an SDK start or ad load that cannot be made: no ad service. */
    public static final int NOT_AVAILABLE = -1;

    private ZjSdk() {
    }

    public static void start(OnStartListener listener) {
        if (listener == null) return;
        if (ZjPlugin.available()) listener.onStartSuccess();
        else listener.onStartFailed(NOT_AVAILABLE, "the ad service is not available");
    }

    /** The result of starting the SDK. */
    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(int code, String msg);
    }
}
