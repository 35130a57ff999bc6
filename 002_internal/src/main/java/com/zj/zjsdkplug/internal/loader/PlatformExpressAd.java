/*
 * Adapts a PlatformAd to the native express base. Bid results, price and availability go straight
 * to the PlatformAd. displayAd asks it for its view and reports that view as rendered. The
 * container overload then moves that view into the host's container.
 */
package com.zj.zjsdkplug.internal.loader;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdkplug.internal.base.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;

/** A channel loader's express platform ad as a ZJ native express ad: its view, put into the container. */
public class PlatformExpressAd extends NativeExpressAdBase {
    public PlatformAd ad;
    /**
     * Cached after the first successful view call, so later displays reuse the same view. It is
     * cleared on destroy.
     */
    public View view;

    public PlatformExpressAd(PlatformAd ad) {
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
    public void displayAd(Activity activity) {
        try {
            if (view == null) view = ad.view(activity);
            getAdController().notifyRenderSuccess(view);
        } catch (Throwable e) {
            // A throw from view, including the base PlatformAd's UnsupportedOperationException,
            // becomes show error 993002 with message platform_UnsupportedOperationException.
            AdErrorReporter.report(e, "platform_", getAdController(), 993002);
        }
    }

    @Override
    public void displayAd(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        displayAd(activity);
        // After a failed render the view is null and the container is left untouched.
        if (view == null) return;
        // A view can have only one parent, so it is detached from any earlier container first.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        if (layoutParams == null) container.addView(view);
        else container.addView(view, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ad.destroy();
        view = null;
    }
}
