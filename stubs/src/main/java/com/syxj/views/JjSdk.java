// Stand-in for the JJ ad SDK's (com.syxj) entry JjSdk, which no registry serves. Before init with
// an app id a request fails (code -1); after it, a request is answered on the main thread with the
// ad the unit holds (see com.example.stubads.StubAds) or with no fill.
package com.syxj.views;

import android.content.Context;
import android.text.TextUtils;

import com.example.stubads.StubAds;
import com.syxj.open.AdManager;
import com.syxj.open.IncentiveAd;

public final class JjSdk {

    private static volatile String appId;

    private JjSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void requestIncentiveAd(final String unitId, final AdManager.IncentiveAdListener listener) {
        if (TextUtils.isEmpty(appId)) {
            StubAds.post(() -> listener.onError(-1, "JjSdk is not initialised"));
            return;
        }
        StubAds.request(unitId, price -> listener.onLoaded(new IncentiveAd(unitId)), listener::onError);
    }
}
