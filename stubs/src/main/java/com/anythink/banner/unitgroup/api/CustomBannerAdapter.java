// Stand-in for TopOn's CustomBannerAdapter, which no registry serves: the base of a custom
// network's banner adapter. internalGetBannerView is the host's part: it takes the banner's view
// to put on screen.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {

    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    /** Drops what the load held: its listeners. */
    public void releaseLoadResource() {
        mLoadListener = null;
        mBiddingListener = null;
    }

    public final View internalGetBannerView(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
        return getBannerView();
    }
}
