// Stand-in for the UBiX SSP SDK's NativeExpressAd, which no registry serves: a template ad the
// SDK draws. renderExpressNativeAd makes its view, which reports exposure when shown, a click and
// a close to the latest listener.
package com.evvolin.ssp.open.nativee.express;

import android.content.Context;
import android.view.View;

import com.example.stubads.StubAds;

public class NativeExpressAd {

    private final Context context;
    private final String posId;
    private final double price;
    private UBiXNativeExpressInteractionListener listener;
    private View view;

    NativeExpressAd(Context context, String posId, double price) {
        this.context = context;
        this.posId = posId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void renderExpressNativeAd(UBiXNativeExpressInteractionListener listener) {
        this.listener = listener;
        if (view == null) {
            view = StubAds.view(context, "UBiX template ad " + posId, () -> this.listener.onAdExposed(),
                    () -> this.listener.onAdClicked(view), () -> this.listener.onAdClosed());
        }
        listener.onAdRenderSucceed(view);
    }

    /** The rendered view, or null before renderExpressNativeAd. */
    public View getNativeExpressView() {
        return view;
    }
}
