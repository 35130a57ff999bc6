/*
 * Builds an AdMob AdView banner for the slot id and reports it as a PlatformAd whose view is that
 * AdView. The AdListener set in load maps a successful load to deliver, and a failed load to error
 * with AdMob's code and message. Impression, click and close map to the ad's shown, clicked and
 * closed. The price is always 0.
 */
package com.zj.zjsdkplug.internal.channel14banner;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zj.zjsdkplug.internal.loader.PlatformAd;
import com.zj.zjsdkplug.internal.loader.PlatformAdLoader;
import com.zj.zjsdkplug.internal.options.LoadOptions;
import com.zj.zjsdkplug.internal.request.AdRequestConfig;
import com.zj.zjsdkplug.internal.slot.AdSlotConfig;

/** AdMob banner (platform 14, banner_type 0 and 1): an AdView, which is the express ad's view. AdMob gives no price. */
public class Channel14BannerLoader extends PlatformAdLoader {
    public AdView banner;
    public final PlatformAd ad = new PlatformAd() {
        @Override
        public int ecpm() {
            return 0;
        }

        // Returns the AdView that load created. It is null before load, and it already holds the
        // banner before AdMob reports it loaded.
        @Override
        public View view(Activity activity) {
            return banner;
        }

        @Override
        public void destroy() {
            banner.destroy();
        }
    };

    public Channel14BannerLoader(AdRequestConfig requestConfig, AdSlotConfig slotConfig, LoadOptions options) {
        super(null, requestConfig, slotConfig, options);
    }

    @Override
    public void load(Activity activity, String slotId) {
        banner = new AdView(activity);
        banner.setAdUnitId(slotId);
        // The size is always AdSize.BANNER, whatever the slot.
        banner.setAdSize(AdSize.BANNER);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                deliver(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load goes to error together with the ad object, whereas the AdMob
                // full-screen loaders call fail without it.
                error(ad, error.getCode(), error.getMessage());
            }

            @Override
            public void onAdImpression() {
                ad.shown();
            }

            @Override
            public void onAdClicked() {
                ad.clicked();
            }

            @Override
            public void onAdClosed() {
                ad.closed();
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }
}
