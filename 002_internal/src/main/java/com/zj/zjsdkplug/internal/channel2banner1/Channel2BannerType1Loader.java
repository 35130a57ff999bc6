/*
 * Loads a GDT unified banner and exposes it through one PlatformAd wrapper. load creates the
 * UnifiedBannerView with this loader as its listener and starts loading. onADReceive passes the
 * wrapper to deliver, and onNoAD passes it to error with the SDK's code and message. Exposure,
 * click and close are forwarded to the wrapper. The banner field is set in load, so ecpm, valid,
 * view and destroy rely on load having run.
 */
package com.zj.zjsdkplug.internal.channel2banner1;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

import java.lang.ref.SoftReference;

/** GDT banner (platform 2, banner_type 1): a UnifiedBannerView, whose view is the express ad. */
public class Channel2BannerType1Loader extends PlatformAdLoader implements UnifiedBannerADListener {
    public UnifiedBannerView banner;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return banner.getECPM();
        }

        @Override
        public boolean valid() {
            return banner.isValid();
        }

        @Override
        public View view(Activity activity) {
            // The banner view is itself the ad view, so the activity argument is not used here.
            return banner;
        }

        @Override
        public void destroy() {
            banner.destroy();
        }
    };

    public Channel2BannerType1Loader(SoftReference<Activity> activity, AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(activity, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        banner = new UnifiedBannerView(activity, slotId, this);
        banner.loadAD();
    }

    @Override
    public void onNoAD(AdError adError) {
        error(ad, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        deliver(ad);
    }

    @Override
    public void onADExposure() {
        ad.shown();
    }

    @Override
    public void onADClosed() {
        ad.closed();
    }

    @Override
    public void onADClicked() {
        ad.clicked();
    }

    /**
     * Leaving the app is not reported to the wrapper.
     */
    @Override
    public void onADLeftApplication() {
    }
}
