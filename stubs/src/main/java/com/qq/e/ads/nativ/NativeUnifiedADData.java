// Stand-in for the GDT (Tencent YLH) ad SDK's NativeUnifiedADData, which no registry serves: only the members the
// plug-in calls; ads are plain views (com.example.stubads.AdScreen).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.stubads.AdScreen;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One self-rendered ad: an image ad (pattern 1) that shows when its container is on screen. */
public class NativeUnifiedADData {
    public final String posId;
    public final int ecpm;
    public NativeADEventListener eventListener;
    public DownloadConfirmListener downloadConfirmListener;
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;
    public boolean exposed;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
        this.ecpm = AdScreen.price(posId);
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return "广点通广告 " + posId;
    }

    public String getDesc() {
        return "ad " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "https://gdt.example/" + posId + ".png";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public String getCTAText() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isValid() {
        return !exposed;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", "gdt-" + posId);
        return map;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void sendWinNotification(Map<String, Object> info) {
        winNotice = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lossNotice = info;
    }

    /** Taps on the click views are clicks; the container on screen is the exposure. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        // The container and logoParams go unused, and exposure is posted with no check that the ad
        // is on screen, unlike the SDK, which adds its logo to the container and reports exposure
        // once the ad is visible.
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(x -> clicked());
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> clicked());
        AdScreen.post(() -> {
            exposed = true;
            if (eventListener != null) eventListener.onADExposed();
        });
    }

    private void clicked() {
        if (eventListener != null) eventListener.onADClicked();
    }

    /** Lets go of the listeners: a destroyed ad reports nothing more. */
    public void destroy() {
        eventListener = null;
        downloadConfirmListener = null;
    }

    public void bindImageViews(List<ImageView> views, int defaultImage) {
        // This stub only sets the image URL as each view's content description and ignores
        // defaultImage, whereas the SDK loads the ad image into the views.
        for (ImageView v : views) v.setContentDescription(getImgUrl());
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        listener.onVideoInit();
        listener.onVideoReady();
    }
}
