/*
 * Starts the network SDK once per process and delivers the result to every adapter that asked.
 * isInit marks that a start was issued and isComplete that it succeeded. Callbacks wait in
 * onInitCallbacks until callComplete runs them and clears the list. A call while a start is
 * pending only queues its callback, a call after success runs the queue at once, and a start
 * failure resets isInit so the next call tries again.
 */
package com.taltevik.toponadapterjyad;

import android.content.Context;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.JyConfig;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JyADInitManager extends ATInitMediation {
    private boolean isInit;
    private boolean isComplete;
    private List<MediationInitCallback> onInitCallbacks = new ArrayList<>();

    /**
     * Holder class idiom: the single instance is created when getInstance first touches Holder.
     */
    private static class Holder {
        static JyADInitManager INSTANCE = new JyADInitManager();
    }

    public static JyADInitManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Runs callbacks in the order they were added and then clears the list, so each queued
     * callback hears a given outcome once.
     */
    private void callComplete(boolean success, String message) {
        if (onInitCallbacks != null && onInitCallbacks.size() > 0) {
            for (int i = 0; i < onInitCallbacks.size(); i++) {
                MediationInitCallback initCB = onInitCallbacks.get(i);
                if (initCB != null) {
                    if (success) {
                        initCB.onSuccess();
                    } else {
                        initCB.onFail(message);
                    }
                }
            }
            onInitCallbacks.clear();
        }
    }

    @Override
    public void initSDK(Context context, Map<String, Object> map, MediationInitCallback mediationInitCallback) {
        init(context, map, mediationInitCallback);
    }

    public void init(Context ctx, Map<String, Object> map, MediationInitCallback callback) {
        Context context = ctx.getApplicationContext();
        // The contains check drops the same callback object added twice; adapters pass a new
        // anonymous instance on each call.
        if (callback != null && !onInitCallbacks.contains(callback)) {
            onInitCallbacks.add(callback);
        }

        if (isInit) {
            if (isComplete) {
                callComplete(true, "Already been initialized");
            }
            return;
        }

        // A missing key fails every queued callback, not only the caller's, and leaves isInit
        // false so a later call can retry.
        if (!map.containsKey("appId")) {
            callComplete(false, "appId is null");
            return;
        }
        if (!map.containsKey("slotId")) {
            callComplete(false, "slotId is null");
            return;
        }

        isInit = true;
        isComplete = false;

        // The SDK is configured before start; only start's success callback sets isComplete.
        AdSdk.init(context, buildConfig(map));
        AdSdk.start(new AdSdk.Callback() {
            @Override
            public void onSuccess() {
                isComplete = true;
                callComplete(true, "JyAd initialization successful");
            }

            @Override
            public void onFail(int code, String msg) {
                isInit = false;
                callComplete(false, "JyAd initialization failed,code:" + code + ",msg:" + msg);
            }

        });

    }

    /**
     * channelId defaults to an empty string when the key is absent.
     */
    private static JyConfig buildConfig(Map<String, Object> map) {
        String appId = (String) map.get("appId");
        String channelId = "";
        if (map.containsKey("channelId")) {
            channelId = (String) map.get("channelId");
        }
        JyConfig config = new JyConfig.Builder()
                .appId(appId)
                .channelId(channelId)
                .build();
        return config;
    }

    @Override
    public String getNetworkName() {
        return "Jyad";
    }

    @Override
    public String getNetworkVersion() {
        return "2.0.47";
    }
}
