// Stand-in for the Kuaishou ad SDK's KsLoadManager, which no registry serves: loads ads of each
// kind. A request is answered on the main thread with the ad the position holds (see
// com.example.stubads.StubAds; the slot is the position id as text) or with no fill.
package com.kwad.sdk.api;

import com.example.stubads.StubAds;

import java.util.Collections;
import java.util.List;

/**
 * Each load here yields at most one ad, whatever the scene's adNum, and reads nothing of the scene
 * but its position id; onRequestResult is always given 1.
 */
public class KsLoadManager {

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        default void onRequestResult(int adNumber) {
        }

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(pos, price));
        }, listener::onError);
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(pos, price));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        }, listener::onError);
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(pos, price)));
        }, listener::onError);
    }

    // Loads the ZJ plug-in makes, answered the same way.
    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(KsBannerAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(pos, price));
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        }, listener::onError);
    }

    public void loadBannerAd(KsScene scene, final BannerAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> listener.onBannerAdLoad(new KsBannerAd(pos, price)), listener::onError);
    }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        final String pos = String.valueOf(scene.getPosId());
        StubAds.request(pos, price -> listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(pos, price))), listener::onError);
    }
}
