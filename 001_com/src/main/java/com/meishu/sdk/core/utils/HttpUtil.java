/*
 * Holds the SDK's single shared OkHttpClient. It waits up to 10 seconds to connect and 30 seconds
 * per read, and sharing it reuses one connection pool and one dispatcher.
 */
package com.meishu.sdk.core.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The SDK's one HTTP client. */
public final class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
