// Stand-in for the Baidu ad SDK's BaiduNativeManager, which no registry serves: only the members
// the plug-in calls. It loads template (express) ads of a slot (no ad without a price).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.example.stubads.AdScreen;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public final Context context;
    public final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        AdScreen.post(() -> {
            if (AdScreen.price(adPlaceId) < 0) listener.onNoAd(-1, "no ad");
            else listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId)));
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String message);
    }
}
