// Stand-in for Pangle's TTAdSdk, which no registry serves: no ad network is reachable here, so
// its manager asks for no permissions; reward and banner loads fail with NO_AD, and a full-screen
// video load gives a plain ad for a slot id with a price (com.example.stubads.AdScreen), all
// reported on the main thread, as a network answer would be.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** Error code of a load that got no ad. */
    public static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad: the ad network is not available";

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_AD_NATIVE;
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    private static final TTAdNative NO_AD_NATIVE = new TTAdNative() {
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            post(() -> {
                if (com.example.stubads.AdScreen.price(adSlot.codeId) < 0) {
                    listener.onError(NO_AD, NO_AD_MESSAGE);
                    return;
                }
                TTFullScreenVideoAd ad = new LoadedFullScreenVideoAd(adSlot.codeId);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
