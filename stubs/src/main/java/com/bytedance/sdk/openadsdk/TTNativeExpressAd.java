// Stand-in for Pangle's TTNativeExpressAd, which no registry serves: a loaded template (express)
// ad that renders its own view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {

    void render();

    /** The ad's view, filled in by render(). */
    View getExpressAdView();

    void destroy();

    /** Facts of the loaded ad; "price" is its eCPM in fen. */
    java.util.Map<String, Object> getMediaExtraInfo();

    void setSlideIntervalTime(int intervalMs);

    int getInteractionType();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    /** Rendering and interaction events of the ad view. */
    interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
