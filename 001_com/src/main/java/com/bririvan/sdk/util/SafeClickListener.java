package com.bririvan.sdk.util;

import android.view.View;

/**
 * A click listener that lets through one click per 500 ms.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= 500L) {
            lastClick = now;
            onSafeClick(view);
        }
    }

    public abstract void onSafeClick(View view);
}
