/*
 * Adapts a PlatformAd to the interstitial base. Bids, price and availability pass straight
 * through, displayAd calls the PlatformAd's show, and destroy also destroys the PlatformAd.
 */
package com.zj.zjsdkplug.internal.loader;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zj.zjsdkplug.internal.base.InterstitialAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;

/** A channel loader's full-screen platform ad as a ZJ interstitial ad. */
public class PlatformInterstitialAd extends InterstitialAdBase {
    public PlatformAd ad;

    public PlatformInterstitialAd(PlatformAd ad) {
        this.ad = ad;
    }

    @Override
    public void onBidResult(boolean win, @NonNull BidResult result) {
        ad.bid(win, result);
    }

    @Override
    public int queryEcpm() {
        return ad.ecpm();
    }

    @Override
    public boolean isAvailable() {
        return ad.valid();
    }

    @Override
    public void displayAd(@NonNull Activity activity) {
        try {
            ad.show(activity);
        } catch (Throwable e) {
            // A throw from show, such as the base PlatformAd's UnsupportedOperationException for
            // an express kind, becomes show error 993002 with message platform_ plus the
            // exception's simple name.
            AdErrorReporter.report(e, "platform_", getAdController(), 993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ad.destroy();
    }
}
