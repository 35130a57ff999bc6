/*
 * Keeps at most one ad mark on screen. Each apply first removes the previous mark and then adds a
 * new one to the given view. Its position is the bottom end corner, which takes effect when the
 * parent is a FrameLayout.
 */
package com.lansabex.wm.sdk.support;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Lays the ad mark over a shown ad (decor style other than 0; its config is the mark's text). */
public final class AdOverlayManager {
    private static final AdOverlayManager INSTANCE = new AdOverlayManager();
    private TextView mark;

    public static AdOverlayManager getInstance() {
        return INSTANCE;
    }

    public void apply(ViewGroup view, int decorStyle, String decorConfig) {
        // A null view or decor style 0 returns early, and any mark already shown stays in place.
        if (view == null || decorStyle == 0) {
            return;
        }
        release();
        mark = new TextView(view.getContext());
        // A null or empty config falls back to a fixed default text.
        mark.setText(decorConfig == null || decorConfig.isEmpty() ? "广告" : decorConfig);
        mark.setTextColor(Color.WHITE);
        // ARGB colour: black at alpha 0x99 out of 0xFF, so the ad shows through the mark.
        mark.setBackgroundColor(0x99000000);
        view.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void release() {
        if (mark != null && mark.getParent() != null) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
        mark = null;
    }
}
