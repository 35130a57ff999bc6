/*
 * Wraps one-time setup of KsAdSDK behind a lazily created singleton, so the ad adapters can start
 * the SDK with an app id and learn the outcome through a small callback. initSDK builds an
 * SdkConfig, calls KsAdSDK.init and then KsAdSDK.start. An init failure, a start success and a
 * start failure are forwarded to the caller's KInitCallback. Init success is ignored, so the
 * caller's onSuccess comes only from the start callback. The error-type constants are shared with
 * the adapters for building WMAdapterError values.
 */
package com.evlavio.main.tb.k;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.evlavio.main.TurboLog;

public final class KCommon {

    /**
     * Error type the adapters use for empty or bad parameters, and for SDK init or start failures
     * reported back during a load.
     */
    public static final int Common_ERROR_TYPE_PARAMS = 65331;
    /**
     * Error type the adapters use for empty ad results, missing ads at show time and exceptions
     * while requesting an ad.
     */
    public static final int Common_ERROR_TYPE_LOAD = 65332;
    public static final int Common_ERROR_TYPE_VIDEO = 65333;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile KCommon sInstance;

    public static KCommon getInstance() {
        if (sInstance == null) {
            synchronized (KCommon.class) {
                if (sInstance == null) {
                    sInstance = new KCommon();
                }
            }
        }
        return sInstance;
    }

    public interface KInitCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * synchronized on the singleton, so concurrent adapter loads run init and start one at a time.
     * Any Throwable thrown during setup is printed and is not reported to onInitCallback.
     */
    public synchronized void initSDK(Context context, String app_id, KInitCallback onInitCallback) {
        try {
            // The application context is handed to the SDK instead of the passed-in context, which
            // the adapters pass as an Activity.
            final Context appContext = context.getApplicationContext();
            KsAdSDK.init(appContext, new SdkConfig.Builder()
                    .appId(app_id)
                    .debug(true)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            TurboLog.i("init fail code:" + code + "--msg:" + msg);
                            // onInitCallback may be null, so each forward checks it first.
                            if (onInitCallback != null) {
                                onInitCallback.onFail(msg);
                            }
                        }
                    })
                    .setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            TurboLog.i("start success");
                            if (onInitCallback != null) {
                                onInitCallback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            TurboLog.i("start fail msg: " + msg);
                            if (onInitCallback != null) {
                                onInitCallback.onFail(msg);
                            }
                        }
                    })

                    .build());
            // start is called right after init; its callback, not init's, reports success to the
            // caller.
            KsAdSDK.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getKSdkVersion() {
        return "1.0.0";
    }

    public String getKNetworkName() {
        return "customK";
    }
}
