// Stand-in for the Kuaishou ad SDK's KsLoadManager, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import com.example.stubads.AdScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

/**
 * Loads answer on the main thread: a slot id with a price gets its ads, one with none (id 0 or
 * below) gets error 40003.
 */
public class KsLoadManager {
    public static final int NO_AD = 40003;

    private static boolean hasAd(KsScene scene) {
        return scene.posId > 0 && AdScreen.price(String.valueOf(scene.posId)) > 0;
    }

    private static <T> List<T> ads(KsScene scene, LongFunction<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) list.add(make.apply(scene.posId));
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdScreen.post(() -> {
            if (!hasAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsRewardVideoAd> list = ads(scene, KsRewardVideoAd::new);
            listener.onRewardVideoResult(list);
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdScreen.post(() -> {
            if (!hasAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsFullScreenVideoAd> list = ads(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoResult(list);
            listener.onFullScreenVideoAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdScreen.post(() -> {
            if (!hasAd(scene)) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<KsInterstitialAd> list = ads(scene, KsInterstitialAd::new);
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        AdScreen.post(() -> {
            if (!hasAd(scene)) listener.onError(NO_AD, "no ad");
            else listener.onBannerAdLoad(new KsBannerAd(scene.posId));
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        AdScreen.post(() -> {
            if (!hasAd(scene)) listener.onError(NO_AD, "no ad");
            else listener.onNativeAdLoad(ads(scene, KsNativeAd::new));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(KsBannerAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }
}
