/*
 * Initializes JjSdk for WindMill mediation. initializeADN reads the custom_info string from the
 * extra map, parses it as JSON, and passes its appId to JjSdk.init before reporting success. A
 * missing or malformed custom_info throws inside the try and is reported through callInitFail with
 * the adapter-load error code.
 */
package com.evlavio.main.tb.jj;

import android.content.Context;
import android.util.Log;

import com.syxj.views.JjSdk;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class JJCustomerProxy extends WMCustomAdapterProxy {

    private static final String TAG = "JJCustomerProxy";

    @Override
    public String getNetworkSdkVersion() {
        return "1.0.0";
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> extra) {
        try {
            String appCustomInfo = (String) extra.get("custom_info");
            JSONObject customInfo = new JSONObject(appCustomInfo);
            // optString returns an empty string when appId is absent, so init still runs, with an
            // empty id.
            String appId = customInfo.optString("appId");
            Log.i(TAG, "初始化jjSdk -- appId：" + appId + "--");

            JjSdk.init(context,appId);

            callInitSuccess();

        } catch (Exception e) {
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {

    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

}
