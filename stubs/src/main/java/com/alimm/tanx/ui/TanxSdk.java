// Stand-in for the Tanx ad SDK's TanxSdk, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.ui;

import com.alimm.tanx.ui.ad.ITanxSdkManager;

public class TanxSdk {
    private static final ITanxSdkManager MANAGER = new ITanxSdkManager();

    public static ITanxSdkManager getSDKManager() {
        return MANAGER;
    }
}
