/*
 * Initializes the ad SDK once per process and passes the outcome to every banner adapter that
 * asked for it. Each caller's listener is queued by init, and callComplete notifies the whole
 * queue with one outcome and then clears it. isInit stays true from the start of SDK setup until a
 * failure, and isComplete becomes true only on success. A call made while setup is running only
 * queues its listener; a call made after success is answered at once; a failure resets both flags
 * so that the next call retries. Server extras must contain appId and slotId before the SDK is
 * started.
 */
package com.taltevik.toponadapterjyad;

import android.content.Context;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.model.JlConfig;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jlad初始化管理
 * */
public class JlADInitManager extends ATInitMediation {
    private boolean isInit;
    private boolean isComplete;
    /**
     * Listeners waiting for the current outcome; each one is removed once it has been notified.
     */
    private List<MediationInitCallback> onInitCallbacks  = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading
     * guarantees there is only one.
     */
    private static class Holder {
        static JlADInitManager INSTANCE = new JlADInitManager();
    }

    public static JlADInitManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Calls each non-null queued listener in list order with the same result, then empties the
     * queue so that a later outcome does not notify them again.
     */
    private void callComplete(boolean isSuccess, String msg) {
        if (onInitCallbacks != null && onInitCallbacks.size() > 0) {
            MediationInitCallback onAdLoadListener;
            for (int i = 0; i < onInitCallbacks.size(); i++) {
                onAdLoadListener = onInitCallbacks.get(i);
                if (onAdLoadListener != null) {
                    if (isSuccess) {
                        onAdLoadListener.onSuccess();
                    } else {
                        onAdLoadListener.onFail(msg);
                    }
                }
            }
            onInitCallbacks.clear();
        }
    }

    @Override
    public String getNetworkName() {
        return "Jlad";
    }

    @Override
    public String getNetworkVersion() {
        return "2.0.47";
    }
    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback listener) {
        init(context,serviceExtras,listener);
    }

    public void init(final Context context, final Map<String, Object> serverExtras, MediationInitCallback listener) {
        // The application context keeps the SDK from holding on to a shorter-lived Activity.
        final Context applicationContext = context.getApplicationContext();
        // The contains check keeps a listener that calls twice from being notified twice.
        if(listener!=null&&!onInitCallbacks.contains(listener)){
            onInitCallbacks.add(listener);
        }
        // While setup is pending, the queued listener is answered later by the SDK callback below.
        if (isInit) {
            if (isComplete) {
                callComplete(true, "Already been initialized");
            }

            return;
        }

        // A missing key fails every queued listener but leaves the flags unset, so a later call
        // with full extras can still initialize. containsKey checks only that the key is present,
        // so a null value passes.
        if (!serverExtras.containsKey("appId")) {
            callComplete(false, "appId is null");
            return;
        }
        if (!serverExtras.containsKey("slotId")) {
            callComplete(false, "slotId is null");
            return;
        }
        // The flags are set before AdSdk.start so that calls arriving during startup only join the
        // queue.
        isInit = true;
        isComplete = false;

        AdSdk.init(applicationContext, buildConfig(serverExtras));
        AdSdk.start(new AdSdk.Callback() {
            @Override
            public void onSuccess() {
                isComplete = true;
                callComplete(true, "JlAd initialization successful");

            }

            @Override
            public void onFail(int errCode, String s) {
                // Both flags are cleared so that the next init call starts the SDK again instead
                // of waiting forever.
                isInit = false;
                isComplete = false;
                callComplete(false, "JlAd initialization failed,code:" + errCode + ",msg:" + s);
            }
        });
    }

    /**
     * Only appId and channelId go into the config. channelId falls back to an empty string when
     * the key is absent.
     */
    private static JlConfig buildConfig(Map<String, Object> serverExtras) {
        String appId = (String) serverExtras.get("appId");
        String channelId;
        if (serverExtras.containsKey("channelId")) {
            channelId = (String) serverExtras.get("channelId");
        } else {
            channelId = "";
        }

        JlConfig.Builder builder = new JlConfig.Builder().appId(appId).channelId(channelId);
        JlConfig config = builder.build();

        return config;
    }


}
