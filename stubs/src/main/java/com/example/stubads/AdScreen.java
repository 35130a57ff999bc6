// Part of the stand-ins for the ad SDKs that no registry serves (Kuaishou, GDT, IPD, Beizi, ZJ DSP,
// Octopus, Tanx, Qumeng, JL, Pangle, Baidu, Google Mobile Ads): what they share. An ad is a plain
// view with its title; a tap on it is a click and its close button closes it. A slot's price is
// worked out from the slot id, so each slot bids the same every time; a slot id that holds no
// digit has no ad to give (the SDKs answer it with an error).
package com.example.stubads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdScreen {

    private AdScreen() {
    }

    /** The eCPM (in cents) a slot bids: 100 plus its digits modulo 900; -1 when it has no digit. */
    public static int price(String slotId) {
        String digits = slotId == null ? "" : slotId.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return -1;
        long n = Long.parseLong(digits.length() > 15 ? digits.substring(digits.length() - 15) : digits);
        return (int) (100 + n % 900);
    }

    /** Runs the task on the main thread, after the current one (as the SDKs answer loads). */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A view of the ad: its title on a coloured card; a tap on it runs onClick. */
    public static TextView view(Context context, String title, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText(title);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        v.setGravity(Gravity.CENTER);
        v.setMinHeight(160);
        v.setContentDescription("ad");
        if (onClick != null) v.setOnClickListener(x -> onClick.run());
        return v;
    }

    /**
     * Shows the ad over the whole activity: its view and a close button. Returns the overlay;
     * the close button removes it and then runs onClose.
     */
    public static View show(Activity activity, String title, Runnable onClick, Runnable onClose) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);
        overlay.setTag("stub-ad");
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(x -> {
            root.removeView(overlay);
            if (onClose != null) onClose.run();
        });
        overlay.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(view(activity, title, onClick), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }
}
