// Part of the Pangle stand-in (no registry serves the SDK): the template (express) ad that the
// load of an offered slot gives (com.example.stubads.StubAds). render() hands its view over;
// attached it reports its show, a tap is a click, its close button a dislike close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.stubads.StubAds;

import java.util.HashMap;
import java.util.Map;

public class LoadedNativeExpressAd implements TTNativeExpressAd {
    public final Context context;
    public final String codeId;
    public final double price;
    public ExpressAdInteractionListener listener;
    public TTAdDislike.DislikeInteractionCallback dislike;
    public View view;

    public LoadedNativeExpressAd(Context context, String codeId, double price) {
        this.context = context;
        this.codeId = codeId;
        this.price = price;
    }

    @Override
    public void render() {
        final ExpressAdInteractionListener l = listener;
        view = StubAds.view(context, "穿山甲模板广告 " + codeId, () -> l.onAdShow(view, 2),
                () -> l.onAdClicked(view, 2), () -> {
                    if (dislike != null) dislike.onSelected(0, "close", false);
                });
        l.onRenderSuccess(view, 0, 0);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        return map;
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public int getInteractionType() {
        return 2;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }
}
