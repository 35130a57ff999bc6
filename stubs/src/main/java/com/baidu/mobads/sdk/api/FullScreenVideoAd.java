// Stand-in for the Baidu ad SDK's FullScreenVideoAd, which no registry serves: only the members
// the plug-in calls; a video (ScreenVideoAd).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends ScreenVideoAd {

    public FullScreenVideoAd(Context context, String adPlaceId, ScreenVideoAdListener listener) {
        super(context, adPlaceId, listener);
    }
}
