package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.model.AdInfo2;
import com.zj.zjsdkplug.internal.request.AdLoadResult;

/** A platform's ad as the plug-in hands it to the host, driven by its controller. */
public interface AdWrapper {

    AdInfo2 getAdInfo();

    /** An event of the ad: 2 show error, 3 rendered (o is the view), 4 shown, 5 clicked, 6 rewarded, 9 closed, 10 server verification. */
    void handleEvent(int event, int code, String msg, Object o);

    void onBidResult(boolean win, BidResult result) throws Throwable;

    int queryEcpm();

    /** Whether the platform's ad can still be shown. */
    boolean isAvailable();

    void setAdController(AdLoadResult controller);

    void onDestroy();
}
