/*
 * Sends HTTP GET and protobuf POST requests asynchronously through the shared OkHttp client and
 * hands each outcome to a ResponseCallback on the main thread. Each request path first checks
 * connectivity with the static context, then builds a Request carrying the platform User-Agent and
 * passes it to execute, which enqueues it. execute turns the OkHttp result into either
 * deliverBytes or deliverFailure, and both of those post the callback through the main handler
 * from ServiceLocator. init must run first: with no context the connectivity check reports no
 * network, so each request fails with the network error code.
 */
package com.bririvan.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.code.ErrorResult;
import com.bririvan.sdk.locator.ServiceLocator;
import com.bririvan.sdk.log.LogUtils2;
import com.bririvan.sdk.util.PlatformUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClient {

    public HttpClient() {
    }

    /**
     * Holds the instance that getInstance returns, created when Holder is first touched. The
     * constructor stays public, so other instances can exist, and all of them share the static
     * context.
     */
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
        // A failed check ends the call here with the network error code, and no Request is built.
        if (!NetUtils.isNetworkAvailable(context)) {
            deliverFailure(url, ErrorResult.netError(), ErrorResult.netErrorMsg(), callback);
            return;
        }
        try {
            // removeHeader then addHeader leaves exactly one User-Agent value. Request.Builder.url
            // throws for a URL OkHttp cannot parse, and the catch below turns that into the
            // request-failure code.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", PlatformUtils.getUserAgent(context))
                    .build();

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
            // The body is the raw bytes as given, labelled as protobuf; the Connection: close
            // header asks that the connection not be kept open after this exchange.
            MediaType mediaType = MediaType.parse("application/x-protobuf;charset=UTF-8");
            RequestBody requestBody = RequestBody.create(mediaType, params);
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", PlatformUtils.getUserAgent(context))
                    .addHeader("Connection", "close")
                    .post(requestBody)
                    .build();

            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(url))
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", url + ",Exception:" + e.toString());
            else
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", e.toString());
            deliverFailure(url, ErrorResult.reqFail(), ErrorResult.reqFailMsg(), callback);
        }
    }

    /**
     * POST of protobuf bytes whose answer goes to an HttpCallback (onResponse/onFailed).
     */
    public void post(String url, byte[] params, final HttpCallback callback) {
        // Adapts the HttpCallback to the ResponseCallback that post2 takes: one that already is a
        // ResponseCallback passes through as it is, and any other is wrapped so that onResponse
        // and onFailed forward to it.
        post2(url, params, callback instanceof ResponseCallback ? (ResponseCallback) callback : new ResponseCallback() {
            @Override
            public void onResponse(byte[] data) {
                callback.onResponse(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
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
                    // Each pair is followed by '&', and substring below cuts off the last one; for
                    // base U and the single entry a=1 this gives U?a=1. Keys and values are
                    // appended as given, in the HashMap's iteration order.
                    params.append("&");
                }
                newUrl = params.substring(0, params.length() - 1);
            }
            Request request = new Request.Builder()
                    .url(newUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", PlatformUtils.getUserAgent(context))
                    .get()
                    .build();
            // The request goes to newUrl, while the base url is what execute and deliverFailure
            // put in their log lines.
            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(newUrl))
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", newUrl + ",Exception:" + e.toString());
            else
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", e.toString());
            deliverFailure(url, ErrorResult.reqFail(), ErrorResult.reqFailMsg(), callback);
        }
    }

    public final void execute(final String url, Request request, final ResponseCallback callback) {
        // Every request uses the one client from OkHttpFactory.sharedClient, so all requests share
        // its timeouts, connection pool, interceptors and retries.
        Call call = OkHttpFactory.sharedClient().newCall(request);
        Callback netCallback = new Callback() {
            // Runs when the call itself fails, as on a timeout or a refused connection; the
            // exception message, which may be null, becomes msg.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils2.logError(e.toString() + " ,url= " + url);
                deliverFailure(url, ErrorResult.failed(), e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response == null) {
                        deliverFailure(url, ErrorResult.failed(), "", callback);
                        return;
                    }
                    // Only a 2xx response with a body yields bytes; a 2xx response without a body
                    // falls through and is reported with its HTTP code and message, like any other
                    // status.
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            byte[] bytes = PlatformUtils.readStreamBytes(responseBody.byteStream());
                            deliverBytes(bytes, callback);
                            return;
                        }
                    }
                    deliverFailure(url, response.code(), response.message(), callback);
                } catch (Throwable e) {
                    // A failure while reading the body stream is reported with the general failure
                    // code and the exception text.
                    deliverFailure(url, ErrorResult.failed(), e.toString(), callback);
                }
            }
        };
        // enqueue returns at once; both callbacks above run later on OkHttp's threads, which is
        // why results are handed to the main handler.
        call.enqueue(netCallback);//异步请求
    }

    public final void deliverBytes(final byte[] bytes, final ResponseCallback callback) {
        // When the callback or the main handler is null, the bytes are dropped without any report.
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
        // Every failure is logged here, even when no callback will be told.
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
