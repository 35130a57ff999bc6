/*
 * Builds OkHttp clients that share one connection pool, a single timeout and two interceptors, and
 * keeps one lazily built client for sharedClient. client and createClient build a fresh client on
 * every call, while ClientHolder builds its client once, on first use.
 */
package com.bririvan.sdk.http;

import com.bririvan.sdk.log.LogUtils2;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpFactory {

    /**
     * Read only when a client is built, so a change after the shared client exists does not affect
     * it; the 3000 ms applies to connect, read and write alike.
     */
    public static int timeoutMillis = 3 * 1000;// ms

    /**
     * Keeps up to 10 idle connections, each for up to 5 minutes, for every client built here.
     */
    public static final ConnectionPool connectionPool = new ConnectionPool(
            10, 5, TimeUnit.MINUTES);

    /**
     * @return ok http client
     */
    public static OkHttpClient client() {
        return createClient();
    }

    public static OkHttpClient sharedClient() {
        return ClientHolder.get();
    }

    public static class ClientHolder {
        public static final OkHttpClient INSTANCE = OkHttpFactory.client();

        public static OkHttpClient get() {
            return INSTANCE;
        }
    }

    /**
     * 创建一个ok http client
     */
    public static OkHttpClient createClient() {
        // Application interceptors run in the order they are added, so ServerRedirect sees each
        // request before LoggingInterceptor does.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(new ServerRedirect())
                .addInterceptor(new LoggingInterceptor())
                .build();
        return okHttpClient;
    }

    public static class LoggingInterceptor implements Interceptor {

        public int maxRetries = 2;//最大重试次数 总共请求三次

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            int retryCount = 0;
            Request request = chain.request();
            Response response = chain.proceed(request);
            // custom logging
            LogUtils2.logInfoWithTag("DM_SDK_HTTP", request.url() + "" + response.isSuccessful() + " ,User-Agent : " + request.header("User-Agent"));
            // Only a response that is not 2xx is retried; an IOException from proceed leaves this
            // method at once with no retry. The last response is returned even if it still failed.
            while (!response.isSuccessful() && retryCount < maxRetries) {
                retryCount++;
                // Closing the earlier response before proceeding again frees its connection.
                response.close();
                response = chain.proceed(request);
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", request.url() + "" + retryCount + "");
            }
            return response;
        }
    }
}
