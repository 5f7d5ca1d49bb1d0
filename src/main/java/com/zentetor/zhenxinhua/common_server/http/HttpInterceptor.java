/*
 * An OkHttp interceptor that rewrites every request to ask for JSON, passes it down the chain,
 * then logs the method, URL and status code before returning the response unchanged.
 */
package com.zentetor.zhenxinhua.common_server.http;

import com.example.fansonlib.utils.log.LogHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明：接口请求拦截，要求 JSON 应答并记录每个请求的结果
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept value set earlier in the chain.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        // If proceed throws an IOException, the exception propagates and no log line is written.
        Response response = chain.proceed(request);
        LogHelper.getInstance().logD(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
