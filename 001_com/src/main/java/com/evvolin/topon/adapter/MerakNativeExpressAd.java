/*
 * Wraps one UBiX express native ad as a mediation native ad whose view the SDK renders.
 * getAdMediaView starts the rendering, returns the SDK's express view and forwards the exposure,
 * click and close callbacks to the mediation impression, click and dislike notifications.
 */
package com.evvolin.topon.adapter;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.nativee.express.NativeExpressAd;
import com.evvolin.ssp.open.nativee.express.UBiXNativeExpressInteractionListener;

public class MerakNativeExpressAd extends CustomNativeAd {
    private NativeExpressAd expressAd;
    private Context context;

    public MerakNativeExpressAd(Context context, NativeExpressAd expressAd) {
        this.context = context;
        this.expressAd = expressAd;
    }

    /**
     * Returning true marks the ad as express, so the view from getAdMediaView is used as the SDK
     * rendered it.
     */
    @Override
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * Each call starts a fresh render with a new listener. Render success and failure callbacks
     * are ignored, and the express view is returned right after the render call.
     */
    @Override
    public View getAdMediaView(Object... object) {
        if (expressAd != null) {
            expressAd.renderExpressNativeAd(new UBiXNativeExpressInteractionListener() {
                @Override
                public void onAdRenderSucceed(View view) {

                }

                @Override
                public void onAdRenderFailed(AdError adError) {

                }

                @Override
                public void onAdExposed() {
                    notifyAdImpression();
                }

                @Override
                public void onAdExposeFailed(AdError adError) {

                }

                @Override
                public void onAdClicked(View view) {
                    notifyAdClicked();
                }

                // The SDK's close is reported as a dislike click.
                @Override
                public void onAdClosed() {
                    notifyAdDislikeClick();
                }
            });
            return expressAd.getNativeExpressView();
        }
        // Without an SDK ad, the parent's default view is returned.
        return super.getAdMediaView(object);
    }

    /**
     * Both overrides only delegate to the parent class.
     */
    @Override
    public void registerListener(View view, ATNativeAdInfo.AdPrepareInfo info) {
        super.registerListener(view, info);
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo info) {
        super.prepare(view, info);
    }
}
