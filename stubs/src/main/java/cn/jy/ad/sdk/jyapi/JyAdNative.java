// Stand-in for the JY ad SDK's JyAdNative, which no registry serves: loads banners and
// interstitials. A request is answered on the main thread with the ad the code id holds (see
// com.example.stubads.StubAds) or with no fill.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

import cn.jy.ad.sdk.model.AdCode;

import com.example.stubads.StubAds;

public class JyAdNative {

    public interface BannerAdLoadListener {
        void onBannerAdLoad(JyBanner banner);

        void onError(int code, String msg);
    }

    public interface InterstitialAdLoadListener {
        void onInterstitialAdLoad(JyInterstitial interstitial);

        void onError(int code, String msg);
    }

    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdCode code, final BannerAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onBannerAdLoad(new JyBanner(context, id, price)), listener::onError);
    }

    public void loadInterstitialAd(AdCode code, final InterstitialAdLoadListener listener) {
        final String id = code.getCodeId();
        StubAds.request(id, price -> listener.onInterstitialAdLoad(new JyInterstitial(id, price)), listener::onError);
    }

    public void destroy() {
    }
}
