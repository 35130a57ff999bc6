package com.lansabex.wm.sdk.core.api;

import android.view.View;
import android.view.ViewGroup;

/** Draws an ad and reports what was seen and clicked of it. */
public interface AdRenderer {
    View getContainerView();

    void attachTo(ViewGroup parent);

    void display();

    void destroy();

    /** Records an exposure; returns its report, or null when it is not to be passed on. */
    String reportExposure(Object data, int ecpm, int bidEcpm, int finalEcpm);

    boolean isExposureIntercepted(String report);

    String reportClick(Object data);

    boolean isClickIntercepted(String report);

    void onVideoComplete();
}
