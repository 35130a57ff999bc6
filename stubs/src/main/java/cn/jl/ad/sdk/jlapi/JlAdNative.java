// Stand-in for the JL ad SDK's JlAdNative, which no registry serves: loads ads of each kind. A
// request is answered on the main thread with the ad the code id holds (see
// com.example.stubads.StubAds) or with no fill.
package cn.jl.ad.sdk.jlapi;

import android.content.Context;

import cn.jl.ad.sdk.model.AdCode;

import com.example.stubads.StubAds;

public class JlAdNative {

    public interface BannerAdLoadListener {
        void onBannerAdLoad(JlBanner banner);

        void onError(int code, String msg);
    }

    public interface SplashAdLoadListener {
        void onSplashAdLoad(JlSplash splash);

        void onError(int code, String msg);
    }

    public interface InterstitialAdLoadListener {
        void onInterstitialAdLoad(JlInterstitial interstitial);

        void onError(int code, String msg);
    }

    public interface RewardVideoAdLoadListener {
        void onRewardVideoAdLoad(JlRewardVideo rewardVideo);

        void onError(int code, String msg);
    }

    private final Context context;

    JlAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdCode code, final BannerAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onBannerAdLoad(new JlBanner(context, id, price)), listener::onError);
    }

    public void loadSplashAd(AdCode code, final SplashAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onSplashAdLoad(new JlSplash(context, id, price)), listener::onError);
    }

    public void loadInterstitialAd(AdCode code, final InterstitialAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onInterstitialAdLoad(new JlInterstitial(id, price)), listener::onError);
    }

    public void loadRewardVideoAd(AdCode code, final RewardVideoAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onRewardVideoAdLoad(new JlRewardVideo(id, price)), listener::onError);
    }

    public void destroy() {
    }

    // Loads the ZJ plug-in makes, answered the same way.
    public interface FeedAdLoadListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<JlFeed> list);
    }

    public interface FullScreenVideoAdLoadListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(JlFullScreenVideo video);
    }

    public void loadFeedAd(AdCode code, final FeedAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onFeedAdLoad(java.util.Collections.singletonList(new JlFeed(id, price))), listener::onError);
    }

    public void loadFullScreenVideoAd(AdCode code, final FullScreenVideoAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onFullScreenVideoAdLoad(new JlFullScreenVideo(id, price)), listener::onError);
    }
}
