package com.evvolin.topon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.evvolin.ssp.open.nativee.NativeAd;
import com.evvolin.ssp.open.nativee.UBiXNativeInteractionListener;

import java.util.Collections;
import java.util.List;

/**
 * Wraps one UBiX self-render ad: its material fills the CustomNativeAd fields, and prepare
 * registers the host's views with the SDK, whose exposure and clicks go to mediation.
 */
public class MerakNativeUnifiedAd extends CustomNativeAd {
    private final NativeAd nativeAd;

    public MerakNativeUnifiedAd(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setTitle(nativeAd.getTitle());
        setDescriptionText(nativeAd.getDescription());
    }

    /**
     * Without click views from the host, the whole ad view takes clicks. A view that is not a
     * ViewGroup registers nothing.
     */
    @Override
    public void prepare(View view, ATNativePrepareInfo info) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        List<View> clickViews = info == null ? null : info.getClickViewList();
        if (clickViews == null || clickViews.isEmpty()) {
            clickViews = Collections.singletonList(view);
        }
        nativeAd.registerViewForInteraction((ViewGroup) view, clickViews, new UBiXNativeInteractionListener() {
            @Override
            public void onAdExposed() {
                notifyAdImpression();
            }

            @Override
            public void onAdClicked(View v) {
                notifyAdClicked();
            }
        });
    }
}
