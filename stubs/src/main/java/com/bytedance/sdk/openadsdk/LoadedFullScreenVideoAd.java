// Part of the Pangle stand-in (no registry serves the SDK): a full-screen video that the load of a
// slot with a price gives. Shown, it plays to its end at once; a tap is a click on its bar.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.example.stubads.AdScreen;

import java.util.HashMap;
import java.util.Map;

public class LoadedFullScreenVideoAd implements TTFullScreenVideoAd {
    public static final long LIFETIME_MS = 30 * 60 * 1000;
    public final String codeId;
    public final long expiresAt = System.currentTimeMillis() + LIFETIME_MS;
    public final MediationFullScreenManager manager = new MediationFullScreenManager();
    public FullScreenVideoAdInteractionListener listener;

    public LoadedFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScenes) {
        showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        AdScreen.show(activity, "穿山甲广告 " + codeId, l::onAdVideoBarClick, l::onAdClose);
        l.onAdShow();
        AdScreen.post(l::onVideoComplete);
    }

    @Override
    public int getFullVideoAdType() {
        return 0;
    }

    @Override
    public long getExpirationTimestamp() {
        return expiresAt;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", "csj-" + codeId);
        map.put("price", AdScreen.price(codeId));
        return map;
    }

    @Override
    public MediationFullScreenManager getMediationManager() {
        return manager;
    }
}
