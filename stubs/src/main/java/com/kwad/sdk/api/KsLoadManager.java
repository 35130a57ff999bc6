// Stand-in for the Kuaishou ad SDK's load manager, which no registry serves. An ad loads when the
// position id's last three digits (its price in fen) are above 0; answers come on the main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    KsLoadManager(Context context) {
        this.context = context;
    }

    static int priceOf(long posId) {
        return (int) (Math.abs(posId) % 1000);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        main.post(() -> {
            int price = priceOf(scene.posId);
            if (price <= 0) {
                listener.onError(40003, "没有广告");
                return;
            }
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId, price)));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main.post(() -> {
            int price = priceOf(scene.posId);
            if (price <= 0) {
                listener.onError(40003, "没有广告");
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene.posId, price));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> {
            int price = priceOf(scene.posId);
            if (price <= 0) {
                listener.onError(40003, "没有广告");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId, price));
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
