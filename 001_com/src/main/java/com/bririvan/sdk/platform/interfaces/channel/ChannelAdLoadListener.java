package com.bririvan.sdk.platform.interfaces.channel;

import com.bririvan.sdk.platform.bean.ChannelAdTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * A channel's answer to a splash or reward video request: loaded, then rendered.
 */
public interface ChannelAdLoadListener {
    void onLoadSuccess(DMTemplateAd ad, ChannelAdTracker tracker);

    void onLoadFail(ChannelAdTracker tracker, String msg);

    void onLoadCancel(String msg);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String msg);
}
