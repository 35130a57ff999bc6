// Stand-in for TopOn's CustomNativeAd, which no registry serves: a native ad a custom adapter
// hands to the host. The adapter fills its material through the setters (the stand-in host draws
// only the title) and draws it (an express ad gives its own view, a self-render one binds the
// host's views in prepare); what happens to it reaches the host's EventListener through the notify
// methods.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.ATShakeViewListener;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.List;

public abstract class CustomNativeAd extends BaseAd {

    /** What the host hears of a native ad: an event's name and its detail (or ""). */
    public interface EventListener {
        void onAdEvent(String event, String detail);
    }

    protected String mAdSourceType;
    private EventListener listener;
    private String title;

    public boolean isNativeExpress() {
        return false;
    }

    /** The express ad's own view, or a self-render ad's media view; null when it has none. */
    public View getAdMediaView(Object... object) {
        return null;
    }

    public ATAdAppInfo getAdAppInfo() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public ViewGroup getCustomAdContainer() {
        return null;
    }

    public View getShakeView(int width, int height, ATShakeViewListener listener) {
        return null;
    }

    public View getSlideView(int width, int height, int type, ATShakeViewListener listener) {
        return null;
    }

    /** Binds the host's view of a self-render ad: clicks, closes and exposure. */
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
    }

    public void registerListener(View view, ATNativeAdInfo.AdPrepareInfo info) {
    }

    public void registerDownloadConfirmListener() {
    }

    public void destroy() {
    }

    public final void setNativeEventListener(EventListener listener) {
        this.listener = listener;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescriptionText(String text) {
    }

    public final void setMainImageUrl(String url) {
    }

    public final void setAdFrom(String adFrom) {
    }

    public final void setIconImageUrl(String url) {
    }

    public final void setImageUrlList(List<String> urls) {
    }

    public final void setMainImageWidth(int width) {
    }

    public final void setMainImageHeight(int height) {
    }

    public final void setVideoUrl(String url) {
    }

    public final void setVideoDuration(double seconds) {
    }

    public final void setVideoWidth(int width) {
    }

    public final void setVideoHeight(int height) {
    }

    public final void setCallToActionText(String text) {
    }

    public final void setNativeInteractionType(int type) {
    }

    public final void setAdAppInfo(ATAdAppInfo info) {
    }

    public final void notifyAdImpression() {
        event("impression", "");
    }

    public final void notifyAdClicked() {
        event("click", "");
    }

    public final void notifyAdDislikeClick() {
        event("dislike", "");
    }

    public final void notifyAdVideoStart() {
        event("videoStart", "");
    }

    public final void notifyAdVideoEnd() {
        event("videoEnd", "");
    }

    public final void notifyAdVideoVideoPlayFail(String code, String msg) {
        event("videoPlayFail", code + " " + msg);
    }

    public final void notifyCountDown(long countdown) {
        event("countDown", String.valueOf(countdown));
    }

    private void event(String name, String detail) {
        if (listener != null) {
            listener.onAdEvent(name, detail);
        }
    }
}
