package com.bririvan.sdk.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the JVM property dmsdk.server.base is set (e.g. http://127.0.0.1:8123), every request of
 * the SDK goes to that server, path and query kept; otherwise requests go where they name.
 */
public class ServerRedirect implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty("dmsdk.server.base");
        HttpUrl target = base == null ? null : HttpUrl.parse(base);
        if (target != null) {
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
