/*
 * Runs on the work executor to send one bid request. It counts the request, builds a protobuf
 * request from the impression and request id, picks an endpoint from the runtime mode, and posts
 * the serialized bytes. The reply goes to a ResponseCallback that holds this task, so the
 * requester, context and impression stay reachable when the response is parsed.
 */
package com.bririvan.sdk.banner;

import android.content.Context;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.rtb.RtbRequestFactory;
import com.bririvan.sdk.util.AdStatsReporter;
import com.bririvan.sdk.log.LogUtils2;

public class RequestTask implements Runnable {
    public final Context context;
    public final DMAdsApi.RTBAdsRequest.Impression imp;
    public final RtbAdRequester requester;
    public final String rid;

    public RequestTask(RtbAdRequester requester, Context context, DMAdsApi.RTBAdsRequest.Impression imp, String rid) {
        this.requester = requester;
        this.context = context;
        this.imp = imp;
        this.rid = rid;
    }

    @Override
    public void run() {
        AdStatsReporter.countRequest(context);
        DMAdsApi.RTBAdsRequest request = RtbRequestFactory.getInstance().buildRequest(context, imp, rid);
        LogUtils2.logDebug(requester.getLogTag() + "请求数据 : " + request.toString());
        //获取运行环境地址
        int modeCode = ServiceLocator.getRuntimeConfig().getModeCode();
        // The production endpoint is the default. DEBUG and PRE_RELEASE mode codes replace it, and
        // any other code keeps the default.
        String url = "https://ssp-api.adsdk.example/sdk";
        if (modeCode == RunMode.DEBUG.getCode()) {
            url = "https://ssp-sandbox-sdk-api.adsdk.example/sdk";
        } else if (modeCode == RunMode.PRE_RELEASE.getCode()) {
            url = "https://ssp-dev-api.adsdk.example/sdk";
        }
        ServiceLocator.getHttpClient().post(url, request.toByteArray(), new ResponseCallback(RequestTask.this));
    }

}
