/*
 * Starts the WindMill ad SDK with an app id read from the server-extra map, and reports the result
 * through a callback the caller supplies. A lazily created singleton holds this, and initSDK is
 * synchronized, so concurrent calls run one at a time. Before starting WindMill, it passes the app
 * id to Utils.prepareAppId, which begins an asynchronous remote request. Success and failure are
 * both logged and passed to the callback when it is non-null. Any exception thrown during setup is
 * swallowed, and the callback then never fires.
 */
package com.evlavio.main.tb;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.evlavio.main.TurboLog;
import com.windmill.sdk.WindMillAd;

import java.util.Map;

public final class TbCommon {

    /**
     * Receives the outcome of initSDK; onFail gets only the message from WindMill's failure
     * callback, not its code.
     */
    public interface TbInitCallback {
        void onSuccess();
        void onFail(String msg);
    }


    private static volatile TbCommon sInstance;
    public static String TAG = "TbAdSDK";

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that pass the first unlocked check.
     */
    public static TbCommon getInstance() {
        if (sInstance == null) {
            synchronized (TbCommon.class) {
                if (sInstance == null) {
                    sInstance = new TbCommon();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context or serverExtra throws inside the try and is silently caught, so neither
     * callback method is invoked in that case.
     */
    public synchronized void initSDK(Context context, Map<String, Object> serverExtra, TbInitCallback onInitCallback) {

        try {
            final String app_id = ATInitMediation.getStringFromMap(serverExtra, "app_id");
            final Context appContext = context.getApplicationContext();

            //处理app id
            Utils.prepareAppId(app_id);

            WindMillAd mWindMillAd = WindMillAd.sharedAds();
            mWindMillAd.setAdult(true);
            mWindMillAd.setPersonalizedAdvertisingOn(true); //是否开启个性化推荐,可关闭
            mWindMillAd.setDebugEnable(false);
            // The listener methods run on whatever thread WindMill calls them from, and each logs
            // before forwarding.
            mWindMillAd.startWithAppId(appContext, app_id,new WindMillAd.WindMillAdInitListener() {
                @Override
                public void onInitSuccess() {
                    TurboLog.i(TAG, "start success");
                    if (onInitCallback != null) {
                        onInitCallback.onSuccess();
                    }
                }

                @Override
                public void onInitFailed(int code, String msg) {
                    TurboLog.i(TAG, "start fail code  " + code + " msg: " + msg);
                    if (onInitCallback != null) {
                        onInitCallback.onFail(msg);
                    }
                }

            });

        } catch (Throwable e) {
        }

    }

    /**
     * Fixed strings that identify this custom network to the mediation layer.
     */
    public String getTbSdkVersion() {
        return "1.0.0";
    }

    public String getTbNetworkName() {
        return "customTb";
    }
}
