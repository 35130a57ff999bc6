// Stand-in for Pangle's TTFullScreenVideoAd, which no registry serves: a loaded full-screen video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import java.util.Map;

public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScenes);

    void showFullScreenVideoAd(Activity activity);

    /** 0: a full-screen video (other values: the kinds a mediated load can give). */
    int getFullVideoAdType();

    long getExpirationTimestamp();

    Map<String, Object> getMediaExtraInfo();

    MediationFullScreenManager getMediationManager();

    /** Events of a full-screen video being shown. */
    interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
