// Stand-in for the ZJ ad SDK's ZjSdk, which no registry serves: no ad service is reachable here,
// so starting the SDK fails with NOT_AVAILABLE.
package com.zj.zjsdk;

public final class ZjSdk {

    /** Error code of an SDK start or ad load that cannot be made: no ad service. */
    public static final int NOT_AVAILABLE = -1;

    private ZjSdk() {
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartFailed(NOT_AVAILABLE, "the ad service is not available");
        }
    }

    /** The result of starting the SDK. */
    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(int code, String msg);
    }
}
