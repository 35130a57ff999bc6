// Stand-in for Pangle's MediationFullScreenManager, which no registry serves: the mediation side of
// a loaded full-screen video.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationFullScreenManager {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
