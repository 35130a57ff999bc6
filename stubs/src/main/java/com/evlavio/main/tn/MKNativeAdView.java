// Stand-in for the MK ("Turbo") ad SDK's MKNativeAdView, which no registry serves: the container
// a native ad is drawn into (a TopOn ATNativeAdView).
package com.evlavio.main.tn;

import android.content.Context;
import android.util.AttributeSet;

import com.anythink.nativead.api.ATNativeAdView;

public class MKNativeAdView extends ATNativeAdView {

    public MKNativeAdView(Context context) {
        super(context);
    }

    public MKNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
