/*
 * Shows an ad as a text panel; type 5 adds a play marker to the title. The panel sits inside a
 * FrameLayout container that is placed over the activity's content view. The expected order is
 * attachTo (usually with the container as parent), then display, then destroy. Exposures are
 * reported at most once per renderer, while each click gets its own report.
 */
package com.lansabex.wm.sdk.engine;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansabex.wm.sdk.core.api.AdRenderer;
import com.lansabex.wm.sdk.core.model.AdData;

/**
 * Draws an ad's creative (its title on a plain panel; type 4 a picture ad, 5 a video ad) in a
 * container over the activity's content, and counts what is seen: an ad is exposed once.
 */
public class DefaultAdRenderer implements AdRenderer {
    private final Activity activity;
    private final int type;
    private final AdData adData;
    private final FrameLayout container;
    private TextView creative;
    private boolean exposed;
    private int clicks;

    public DefaultAdRenderer(Activity activity, int type, AdData adData) {
        this.activity = activity;
        this.type = type;
        this.adData = adData;
        this.container = new FrameLayout(activity);
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // The panel is built once and reused by later attaches.
        if (creative == null) {
            creative = new TextView(activity);
            creative.setText(type == 5 ? adData.title + " ▶" : adData.title);
            creative.setGravity(Gravity.CENTER);
            creative.setTextColor(Color.WHITE);
            creative.setBackgroundColor(Color.rgb(0x3A, 0x5B, 0xA0));
        }
        // Re-adding a view that already has a parent would throw, so a panel that is already
        // attached stays where it is.
        if (creative.getParent() == null) {
            parent.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void display() {
        // The container joins the content view only when it is detached and the panel was attached
        // inside it. Otherwise display only makes the container visible again.
        if (container.getParent() == null && creative != null && creative.getParent() == container) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // Both views are detached, but both objects are kept, so a later attachTo and display can
        // show them again.
        if (creative != null && creative.getParent() != null) {
            ((ViewGroup) creative.getParent()).removeView(creative);
        }
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public String reportExposure(Object data, int ecpm, int bidEcpm, int finalEcpm) {
        // After the first exposure the method returns null, which isExposureIntercepted treats as
        // intercepted, so repeat exposures are not passed on.
        if (exposed) {
            return null;
        }
        exposed = true;
        return "exposure ecpm=" + finalEcpm;
    }

    @Override
    public boolean isExposureIntercepted(String report) {
        return report == null;
    }

    @Override
    public String reportClick(Object data) {
        // Clicks are numbered from 1, and every report is non-null, so no click is intercepted.
        return "click " + (++clicks);
    }

    @Override
    public boolean isClickIntercepted(String report) {
        return report == null;
    }

    @Override
    public void onVideoComplete() {
        // Once the video completes, the plain title replaces the one with the play marker.
        if (creative != null) {
            creative.setText(adData.title);
        }
    }
}
