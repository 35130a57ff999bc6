/*
 * Registers the KsAdSDK network with WindMill as a custom adapter. It reports the SDK version and
 * the bidding adapter version, and initializes the SDK when the mediation layer asks.
 * initializeADN reads appId from the custom_info JSON, runs KsAdSDK.init and then start, and
 * reports the outcome through callInitSuccess or callInitFail. As in KCommon, success comes from
 * the start callback; here a thrown exception is also reported as an init failure.
 */
package com.evlavio.main.tb.k;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.evlavio.main.TurboLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public final class KCustomerProxy extends WMCustomAdapterProxy {

    @Override
    public String getNetworkSdkVersion() {
        // A fixed version string reported to the mediation layer, separate from
        // KCommon.getKSdkVersion.
        return "5.3.2";
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        //竞价适配器版本
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> extra) {
        try {
            String otherKey = (String) extra.get("custom_info");
            JSONObject jSONObject = new JSONObject(otherKey);
            // optString returns an empty string when appId is absent, so a missing key does not
            // throw here; a missing or malformed custom_info still throws and goes to the catch.
            String appId = jSONObject.optString("appId");

            final Context appContext = context.getApplicationContext();
            // Captured before init so the success log shows elapsed milliseconds; for example, a
            // start at 1000 and a callback at 1250 logs 250.
            long startTime = System.currentTimeMillis();
            KsAdSDK.init(appContext, new SdkConfig.Builder()
                    .appId(appId)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            TurboLog.i("init success time: " + (System.currentTimeMillis() - startTime));
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            TurboLog.i("init fail code:" + code + "--msg:" + msg);
                            // Both init and start failures pass the SDK's own code and message to
                            // callInitFail.
                            callInitFail(code, msg);
                        }
                    })
                    .setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            TurboLog.i("start success");
                            callInitSuccess();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            TurboLog.i("start fail msg: " + msg);
                            callInitFail(code, msg);
                        }
                    })
                    .build());
            KsAdSDK.start();
        } catch (Throwable e) {
            e.printStackTrace();
            // Exceptions become an init failure carrying the adapter-load error code and the
            // exception message, which can be null.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {

    }

}
