package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Result of a reward video load: loaded first, then rendered (video ready).
 */
public interface DMRewardAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String msg);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String msg);
}
