// Stand-in for TopOn's CustomSplashAdapter, which no registry serves: the base of a custom
// network's splash adapter. internalShow is the host's part.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {

    protected CustomSplashEventListener mImpressionListener;
    /** How the ad was dismissed, set by the adapter (99: it could not be shown). */
    protected int mDismissType;
    /** The host's load timeout in ms; 0 leaves the network's own. */
    protected int mFetchAdTimeout;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);

    public final void internalShow(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
        mImpressionListener = listener;
        show(activity, container);
    }
}
