/*
 * Loads a JL banner through the JL SDK and exposes it through one PlatformAd wrapper. load asks
 * the SDK's native loader for a banner by slot id. onBannerAdLoad stores the JlBanner and passes
 * the wrapper to deliver, while onError passes it to error with the SDK's code. The wrapper reads
 * ecpm, view and destroy from the stored banner, so those calls need a loaded banner. The banner's
 * show, click and close callbacks are forwarded to the wrapper.
 */
package com.zj.zjsdkplug.internal.channel26banner1;

import android.app.Activity;
import android.view.View;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.jlapi.JlAdNative;
import cn.jl.ad.sdk.jlapi.JlBanner;
import cn.jl.ad.sdk.model.AdCode;

import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** JL banner (platform 26, banner_type 1): a JlBanner, whose view is the express ad. */
public class Channel26BannerType1Loader extends PlatformAdLoader implements JlAdNative.BannerAdLoadListener, JlBanner.AdInteractionListener {
    public JlBanner banner;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return (int) banner.getEcpm();
        }

        @Override
        public View view(Activity activity) {
            // The interaction listener is attached only when the view is requested, so show, click
            // and close events reach this loader's callbacks from then on.
            banner.setAdInteractionListener(Channel26BannerType1Loader.this);
            return banner.getAdView();
        }

        @Override
        public void destroy() {
            banner.destroy();
        }
    };

    public Channel26BannerType1Loader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        AdSdk.getAdManager().createAdNative(activity).loadBannerAd(new AdCode.Builder().setCodeId(slotId).build(), this);
    }

    @Override
    public void onBannerAdLoad(JlBanner banner) {
        this.banner = banner;
        deliver(ad);
    }

    @Override
    public void onError(int code, String msg) {
        error(ad, code, msg);
    }

    @Override
    public void onAdShow() {
        ad.shown();
    }

    @Override
    public void onAdClicked() {
        ad.clicked();
    }

    @Override
    public void onAdClose() {
        ad.closed();
    }
}
