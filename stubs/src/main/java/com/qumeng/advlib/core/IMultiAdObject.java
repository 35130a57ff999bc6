// Stand-in for the Qumeng ad SDK's IMultiAdObject, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.qumeng.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.AdScreen;

import java.util.Collections;
import java.util.List;

/** One loaded ad: a feed image ad or (ad type 4) a reward video. */
public class IMultiAdObject {
    public final String slotId;
    public final int adType;
    public ADEventListener eventListener;
    public ADStateListener stateListener;
    public MediaStateListener mediaListener;
    public int winPrice;
    public int lossPrice;
    public boolean destroyed;
    public boolean shown;

    public IMultiAdObject(String slotId, int adType) {
        this.slotId = slotId;
        this.adType = adType;
    }

    public int getECPM() { return AdScreen.price(slotId); }
    public boolean isValid() { return !destroyed && !shown; }
    public String getTitle() { return "趣盟广告 " + slotId; }
    public String getDesc() { return "ad " + slotId; }
    public String getAppName() { return ""; }
    public String getAppPackageName() { return ""; }
    public String getAppLogoUrl() { return ""; }
    public String getQMLogo() { return ""; }
    public int getInteractionType() { return 1; }
    /** 1: an image. */
    public int getMaterialType() { return 1; }
    public List<String> getImageUrls() { return Collections.singletonList("https://qm.example/" + slotId + ".png"); }
    public AppInformation getAppInformation() { return new AppInformation(); }
    public View getVideoView(Activity activity) { return null; }
    public View getTwistView(Activity activity) { return null; }
    public void setADStateListener(ADStateListener l) { stateListener = l; }
    public void setOnMediaStateListener(MediaStateListener l) { mediaListener = l; }
    public void winNotice(int price) { winPrice = price; }
    public void lossNotice(int price, String reason, String winner) { lossPrice = price; }
    public void destroy() { destroyed = true; }

    /** The SDK draws the ad in the container. */
    public void bindView(ViewGroup container, ADEventListener listener) {
        eventListener = listener;
        container.addView(AdScreen.view(container.getContext(), getTitle(), listener::onAdClick));
        AdScreen.post(listener::onADExposed);
    }

    /** The app drew the ad: taps on its views are clicks. */
    public void bindEvent(ViewGroup container, List<View> clickViews, List<View> creativeViews, ADEventListener listener) {
        eventListener = listener;
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClick());
        for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdClick());
        AdScreen.post(listener::onADExposed);
    }

    /** Shows the reward video; it plays to its end at once, which earns the reward. */
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        shown = true;
        Bundle b = new Bundle();
        AdScreen.show(activity, getTitle(), () -> listener.onAdClick(b), () -> listener.onAdClose(b));
        listener.onAdShow(b);
        AdScreen.post(() -> {
            listener.onVideoComplete(b);
            listener.onReward(b);
        });
    }

    public interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    public interface ADStateListener {
        void onAdEvent(int type, Bundle bundle);
    }

    public interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoStop();
    }
}
