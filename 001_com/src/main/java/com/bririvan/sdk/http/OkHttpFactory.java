package com.bririvan.sdk.http;

import com.bririvan.sdk.util.LogUtils2;
import com.bririvan.sdk.z.a0;
import com.bririvan.sdk.z.j;
import com.bririvan.sdk.z.t;
import com.bririvan.sdk.z.v;
import com.bririvan.sdk.z.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpFactory {

    public static int timeoutMillis = 3 * 1000;// ms

    public static final j connectionPool = new j(
            10, 5, TimeUnit.MINUTES);

    /**
     * @return ok http client
     */
    public static v client() {
        return createClient();
    }

    public static v sharedClient() {
        return ClientHolder.get();
    }

    public static class ClientHolder {
        public static final v INSTANCE = OkHttpFactory.client();

        public static v get() {
            return INSTANCE;
        }
    }

    /**
     * 创建一个ok http client
     */
    public static v createClient() {
        v okHttpClient = new v.b()
                .a(connectionPool)
                .a(timeoutMillis, TimeUnit.MILLISECONDS)
                .b(timeoutMillis, TimeUnit.MILLISECONDS)
                .c(timeoutMillis, TimeUnit.MILLISECONDS)
                .a(new LoggingInterceptor())
                .a();
        return okHttpClient;
    }

    public static class LoggingInterceptor implements t {

        public int maxRetries = 2;//最大重试次数 总共请求三次

        @Override
        public a0 a(t.a chain) throws IOException {
            int retryCount = 0;
            y request = chain.g();
            a0 response = chain.a(request);
            // custom logging
            LogUtils2.logInfoWithTag("DM_SDK_HTTP", request.g() + "" + response.o() + " ,User-Agent : " + request.a("User-Agent"));
            while (!response.o() && retryCount < maxRetries) {
                retryCount++;
                response = chain.a(request);
                LogUtils2.logErrorWithTag("DM_SDK_HTTP", request.g() + "" + retryCount + "");
            }
            return response;
        }
    }
}
