// Stand-in for the Beizi ad SDK's NativeAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

import com.example.stubads.AdScreen;

/** A native (template) ad: loadAd gives its view; on screen it is shown, a tap is a click. */
public class NativeAd extends BeiziAd {
    public final Context context;
    public final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener, long timeout, int type) {
        super(slotId, timeout, type);
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        AdScreen.post(() -> {
            if (getECPM() < 0) {
                listener.onAdFailed(NO_AD);
                return;
            }
            View v = AdScreen.view(context, "倍孜广告 " + slotId, listener::onAdClick);
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    listener.onAdShown();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            listener.onAdLoaded(v);
        });
    }
}
