/*
 * Starts an OkHttp builder with a 15-second connect timeout and 30-second read and write timeouts,
 * lets callers add interceptors and builds the client that HttpManager.init stores.
 */
package com.example.fansonlib.http.client;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 说明：OkHttp 客户端的构建
 */
public class HttpClientBuilder {

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);

    /**
     * Application interceptors run in the order added; returns this for chaining.
     */
    public HttpClientBuilder addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public OkHttpClient build() {
        return builder.build();
    }
}
