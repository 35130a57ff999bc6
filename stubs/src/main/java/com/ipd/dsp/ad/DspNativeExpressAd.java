// Stand-in for the IPD DSP ad SDK's DspNativeExpressAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;

import com.example.stubads.AdScreen;

public class DspNativeExpressAd extends DspAd {
    public InteractionListener listener;

    public DspNativeExpressAd(String slotId) {
        super(slotId);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getNativeExpressView(Activity activity) {
        View v = AdScreen.view(activity, title(), () -> listener.onNativeExpressAdClick());
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                shown = true;
                listener.onNativeExpressAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }

    public interface InteractionListener {
        void onNativeExpressAdClick();

        void onNativeExpressAdClose();

        void onNativeExpressAdRenderFail(int code, String msg);

        void onNativeExpressAdShow();
    }
}
