package com.example.fansonlib.http;

import android.os.Handler;
import android.os.Looper;

import com.example.fansonlib.http.client.HttpClientBuilder;
import com.example.fansonlib.http.client.HttpConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 说明：网络请求管理，持有全局的 OkHttp 客户端；以表单 POST 请求接口，应答 JSON 解析为实体后回到主线程
 */
public class HttpManager {

    private static OkHttpClient sClient;
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(HttpClientBuilder builder) {
        sClient = builder.build();
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    /**
     * @param path 接口路径，拼在 HttpConfig 的地址后
     */
    public static <T> void post(String path, Map<String, Object> params, final Class<T> beanClass, final HttpCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(HttpConfig.getBaseUrl() + path)
                .post(body.build())
                .build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-1, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T bean = null;
                String error = null;
                int code = response.code();
                try {
                    bean = GSON.fromJson(response.body().string(), beanClass);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                } finally {
                    response.close();
                }
                final T result = bean;
                final String failure = result == null ? (error == null ? "HTTP " + code : error) : null;
                final int status = code;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(status, failure);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
