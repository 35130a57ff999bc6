// Stand-in for the Qumeng ad SDK's IMultiAdRequest, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.qumeng.advlib.core;

import com.example.stubads.AdScreen;

/** Requests ads for a slot; a slot id without a price has no ad ("no ad"). */
public class IMultiAdRequest {

    public void invokeADV(AdRequestParam param) {
        AdScreen.post(() -> {
            if (AdScreen.price(param.slotId) < 0) param.loadListener.onAdFailed("no ad");
            else param.loadListener.onADLoaded(new IMultiAdObject(param.slotId, param.adType));
        });
    }
}
