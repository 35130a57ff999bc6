// Stand-in for the Tanx ad SDK's ITanxSdkManager, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.ui.ad;

import android.content.Context;

import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

public class ITanxSdkManager {
    public ITanxAdLoader createAdLoader(Context context) {
        return new ITanxAdLoader();
    }
}
