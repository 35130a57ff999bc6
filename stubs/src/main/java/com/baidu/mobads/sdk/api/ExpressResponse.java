// Stand-in for the Baidu ad SDK's ExpressResponse, which no registry serves: only the members the
// plug-in calls. A template ad's view (com.example.stubads.StubAds): attached it is exposed, a tap
// is a click, its close button a dislike.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import com.example.stubads.AdScreen;
import com.example.stubads.StubAds;

public class ExpressResponse {
    public final Context context;
    public final String adPlaceId;
    public ExpressInteractionListener listener;
    public View view;

    public ExpressResponse(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public String getECPMLevel() {
        return String.valueOf(AdScreen.price(adPlaceId));
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        ExpressInteractionListener l = listener;
        view = StubAds.view(context, "百度模板广告 " + adPlaceId, l::onAdExposed, l::onAdClick, l::onAdDislike);
        l.onAdRenderSuccess(view, 0, 0);
    }

    public View getExpressAdView() {
        return view;
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdDislike();
    }
}
