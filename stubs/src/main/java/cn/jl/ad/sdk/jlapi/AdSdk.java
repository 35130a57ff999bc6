// Stand-in for the JL ad SDK's AdSdk, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package cn.jl.ad.sdk.jlapi;

import android.content.Context;

public class AdSdk {
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static class AdManager {
        public JlAdNative createAdNative(Context context) {
            return new JlAdNative();
        }
    }
}
