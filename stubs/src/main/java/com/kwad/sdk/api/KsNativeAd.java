// Stand-in for the Kuaishou ad SDK's KsNativeAd, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.AdScreen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Material is fixed in this stub: a page-opening single-image ad with empty app name, icon and
 * source-logo URLs and one placeholder image URL.
 */
public class KsNativeAd extends KsBaseAd {
    public VideoPlayListener videoPlayListener;

    public KsNativeAd(String posId, double price) {
        super(posId, price);
    }

    /** 1: the ad downloads an app; 2: it opens a page. */
    public int getInteractionType() {
        return 2;
    }

    /** 1: video, 2: one image. */
    public int getMaterialType() {
        return 2;
    }

    public String getAppName() {
        return "";
    }

    public String getProductName() {
        return title();
    }

    public String getAdDescription() {
        return "ad " + posId;
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAdSource() {
        return "快手";
    }

    public String getAdSourceLogoUrl(int style) {
        return "";
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("https://ks.example/" + posId + ".png"));
    }

    /**
     * Returns a plain view with no video; the config is ignored and videoPlayListener is never
     * called.
     */
    public View getVideoView(Activity activity, KsAdVideoPlayConfig config) {
        return AdScreen.view(activity, title(), null);
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /** Taps on the given views are the ad's clicks; the container on screen is its show. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener) {
        // In this stub, handleDownloadDialog and the download-tips callbacks are never called.
        for (View v : clickViews.keySet()) v.setOnClickListener(x -> listener.onAdClicked(x, this));
        Runnable show = () -> {
            shown = true;
            listener.onAdShow(this);
        };
        if (container.isAttachedToWindow()) show.run();
        else container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                container.removeOnAttachStateChangeListener(this);
                show.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public interface AdInteractionListener {
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
