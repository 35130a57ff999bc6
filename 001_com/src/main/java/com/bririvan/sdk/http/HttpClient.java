package com.bririvan.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.util.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import com.bririvan.sdk.z.a0;
import com.bririvan.sdk.z.b0;
import com.bririvan.sdk.z.e;
import com.bririvan.sdk.z.f;
import com.bririvan.sdk.z.u;
import com.bririvan.sdk.z.x;
import com.bririvan.sdk.z.y;
import com.bririvan.sdk.z.z;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClient {

    public HttpClient() {
    }

    public static class Holder {
        public static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient get() {
            return INSTANCE;
        }
    }

    public static HttpClient getInstance() {
        return Holder.get();
    }

    public static Context context;

    public void init(Context context) {
        HttpClient.context = context;
    }

    public void get(String url, final ResponseCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            deliverFailure(url, ErrorResult.netError(), ErrorResult.netErrorMsg(), callback);
            return;
        }
        try {
            y request = new y.a()
                    .b(url)
                    .a("User-Agent")
                    .a("User-Agent", PlatformUtils.getUserAgent(context))
                    .a();

            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(url))
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", url + ",Exception:" + e.toString());
            else
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", e.toString());
            deliverFailure(url, ErrorResult.reqFail(), ErrorResult.reqFailMsg(), callback);
        }
    }

    public void post2(String url, byte[] params, final ResponseCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            deliverFailure(url, ErrorResult.netError(), ErrorResult.netErrorMsg(), callback);
            return;
        }
        try {
            u mediaType = u.b("application/x-protobuf;charset=UTF-8");
            z requestBody = z.a(mediaType, params);
            y request = new y.a()
                    .b(url)
                    .a("User-Agent")
                    .a("User-Agent", PlatformUtils.getUserAgent(context))
                    .a("Connection", "close")
                    .a(requestBody)
                    .a();

            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(url))
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", url + ",Exception:" + e.toString());
            else
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", e.toString());
            deliverFailure(url, ErrorResult.reqFail(), ErrorResult.reqFailMsg(), callback);
        }
    }

    public void getSimple(String url, final ResponseCallback callback) {
        getWithParams(url, null, callback);
    }

    /**
     * getRequest
     *
     * @param map      params
     */
    public void getWithParams(String url, HashMap<String, String> map, final ResponseCallback callback) {
        if (!NetUtils.isNetworkAvailable(context)) {
            deliverFailure(url, ErrorResult.netError(), ErrorResult.netErrorMsg(), callback);
            return;
        }
        String newUrl = url;
        try {
            if (map != null && !map.isEmpty()) {
                StringBuilder params = new StringBuilder(newUrl);
                params.append("?");
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    params.append(entry.getKey());
                    params.append("=");
                    params.append(entry.getValue());
                    params.append("&");
                }
                newUrl = params.substring(0, params.length() - 1);
            }
            y request = new y.a()
                    .b(newUrl)
                    .a("User-Agent")
                    .a("User-Agent", PlatformUtils.getUserAgent(context))
                    .b()
                    .a();
            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(newUrl))
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", newUrl + ",Exception:" + e.toString());
            else
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", e.toString());
            deliverFailure(url, ErrorResult.reqFail(), ErrorResult.reqFailMsg(), callback);
        }
    }

    public final void execute(final String url, y request, final ResponseCallback callback) {
        e call = OkHttpFactory.sharedClient().a(request);
        f netCallback = new f() {
            @Override
            public void a(e call, IOException e) {
                LogUtils2.logError(e.toString() + " ,url= " + url);
                deliverFailure(url, ErrorResult.failed(), e.getMessage(), callback);
            }

            @Override
            public void a(e call, a0 response) {
                try {
                    if (response == null) {
                        deliverFailure(url, ErrorResult.failed(), "", callback);
                        return;
                    }
                    if (response.o()) {
                        b0 responseBody = response.a();
                        if (responseBody != null) {
                            byte[] bytes = PlatformUtils.readStreamBytes(responseBody.a());
                            deliverBytes(bytes, callback);
                            return;
                        }
                    }
                    deliverFailure(url, response.c(), response.p(), callback);
                } catch (Throwable e) {
                    deliverFailure(url, ErrorResult.failed(), e.toString(), callback);
                }
            }
        };
        ((x) call).a(netCallback);//异步请求
    }

    public final void deliverBytes(final byte[] bytes, final ResponseCallback callback) {
        if (callback != null && ServiceLocator.getMainHandler() != null) {
            ServiceLocator.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(bytes);
                }
            });
        }
    }

    public final void deliverFailure(final String url, final int code, final String msg, final ResponseCallback callback) {
        LogUtils2.logErrorWithTag("DM_SDK_HTTP", url + " ,code: " + code + ", msg: " + msg);
        if (callback != null && ServiceLocator.getMainHandler() != null) {
            ServiceLocator.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code, msg);
                }
            });
        }
    }
}
