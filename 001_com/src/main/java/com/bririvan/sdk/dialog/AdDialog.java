/*
 * Dialog with a transparent window background that holds one ad view as its whole content.
 */
package com.bririvan.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bririvan.sdk.util.PlatformUtils;

/**
 * The dialog an interstitial of the SDK's own DSP shows in.
 */
public class AdDialog extends Dialog {
    public AdDialog(Activity activity) {
        super(activity);
        // getWindow() can return null, so the background is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setAdView(View adView) {
        // A view that still has a parent cannot be set as content, so it is detached from any
        // earlier container first.
        PlatformUtils.removeFromParent(adView);
        setContentView(adView);
    }
}
