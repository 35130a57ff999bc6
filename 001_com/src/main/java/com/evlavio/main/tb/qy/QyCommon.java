/*
 * Initializes the ad SDK from the mediation layer's configuration and reports the outcome back
 * through the proxy's init callbacks. initializeADN parses the JSON string under "custom_info",
 * takes its "appId", builds a JlConfig and calls AdSdk.init and then AdSdk.start. The result
 * arrives later in the start callback as callInitSuccess or callInitFail. Any exception thrown
 * while parsing or initializing is caught and also reported through callInitFail. The proxy also
 * reports the SDK version and a fixed adapter version of 2.
 */
package com.evlavio.main.tb.qy;

import android.content.Context;

import cn.jl.ad.sdk.jlapi.AdSdk;
import cn.jl.ad.sdk.model.JlConfig;

import com.evlavio.main.TurboLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class QyCommon extends WMCustomAdapterProxy {
    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {

            // A value that is not a String fails this cast, and a string that is not JSON fails
            // the constructor; both are caught below and reported as an init failure.
            String dataStr = (String) map.get("custom_info");
            JSONObject json = new JSONObject(dataStr);


            // optString does not throw when the key is absent, so a config without "appId" still
            // reaches AdSdk.init.
            String appId = json.optString("appId");
            JlConfig config = new JlConfig.Builder()
                    .appId(appId)
                    .build();
            // The config is handed over before start is called; start returns before the outcome
            // is known and reports it only through the callback.
            AdSdk.init(context, config);
            AdSdk.start(new AdSdk.Callback() {
                /**
                 * SDK初始化成功
                 */
                @Override
                public void onSuccess() {
                    TurboLog.i("Adapter", "Ad initialization successful");
                    callInitSuccess();
                }

                @Override
                public void onFail(int code, String msg) {
                    callInitFail(code,msg);
                    TurboLog.i("Adapter", "Ad initialization failed,code:" + code + ",msg:" + msg);
                }
            });
            // This runs as soon as start returns, before either callback, so it does not mean
            // initialization succeeded.
            TurboLog.i("loadAd success "+"initializeADN");
        }catch (Throwable e){
            e.printStackTrace();
            TurboLog.i("loadAd fail "+ " 广告初始化失败"+e.getMessage());
            // Every exception is reported with the adapter-load error code and the exception's own
            // message.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage());
        }


    }

    @Override
    public String getNetworkSdkVersion() {
        // Concatenating with an empty string turns whatever getSdkVersion returns into text.
        return ""+ AdSdk.getAdManager().getSdkVersion();
    }

    @Override
    public void notifyPrivacyStatusChange() {

    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }
}
