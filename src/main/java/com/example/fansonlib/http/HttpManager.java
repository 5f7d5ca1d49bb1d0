/*
 * Sends form-encoded or multipart POST requests through one static OkHttp client, parses each body
 * with Gson into the requested class and delivers the outcome on the main thread through
 * HttpCallback. init must run first, because enqueue and cancel use the client it builds. A body
 * that parses goes to onSuccess whatever the HTTP status; a body that fails to parse or parses to
 * null, and any network failure, go to onError. Requests may carry a tag that cancel matches
 * against queued and running calls, and a call found cancelled when its result arrives reports
 * nothing.
 */
package com.example.fansonlib.http;

import android.os.Handler;
import android.os.Looper;

import com.example.fansonlib.http.client.HttpClientBuilder;
import com.example.fansonlib.http.client.HttpConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明：网络请求管理，持有全局的 OkHttp 客户端。以表单（或带文件的 multipart）POST 请求接口，
 * 应答 JSON 解析为实体后回到主线程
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
     * @param tag  请求的标记，可用 cancel 取消；可为 null
     */
    public static <T> void post(String path, Map<String, Object> params, Object tag, Class<T> beanClass, HttpCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Null values are left out; other values are sent as String.valueOf text, e.g. 12 becomes
        // "12" and true becomes "true".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        enqueue(path, body.build(), tag, beanClass, callback);
    }

    /**
     * 上传一个文件（字段名 fileField），其余参数作为表单字段
     */
    public static <T> void upload(String path, Map<String, Object> params, String fileField, File file, Class<T> beanClass, HttpCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // Uploads go out without a tag, so cancel cannot stop them.
        enqueue(path, body.build(), null, beanClass, callback);
    }

    public static void cancel(Object tag) {
        // Before init, or with a null tag, nothing is cancelled.
        if (sClient == null || tag == null) {
            return;
        }
        // Both queues are scanned, since a tagged call may still be waiting or already running.
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static <T> void enqueue(String path, RequestBody body, Object tag, final Class<T> beanClass, final HttpCallback<T> callback) {
        Request request = new Request.Builder()
                .url(HttpConfig.getBaseUrl() + path)
                .tag(tag)
                .post(body)
                .build();
        // OkHttp runs these callbacks on a background thread, so each result is reposted to MAIN
        // before HttpCallback is called.
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A cancelled call also ends in onFailure; it is dropped so the caller gets no
                // error for its own cancel.
                if (call.isCanceled()) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // -1 marks a failure with no HTTP status; String.valueOf turns a null
                        // exception message into "null".
                        callback.onError(-1, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    // The unread body is closed to release the connection.
                    response.close();
                    return;
                }
                T bean = null;
                String error = null;
                // The status code is kept to report with a parse failure; the body is parsed
                // whatever the status.
                final int code = response.code();
                try {
                    // string() reads the whole body into memory; any exception, from reading or
                    // from malformed JSON, becomes the error text.
                    bean = GSON.fromJson(response.body().string(), beanClass);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or not.
                    response.close();
                }
                final T result = bean;
                // A parse exception message wins; else a body that parsed to null gives "HTTP
                // <code>", e.g. an empty body with status 500 reports "HTTP 500"; a non-null bean
                // leaves failure null.
                final String failure = result == null ? (error == null ? "HTTP " + code : error) : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(code, failure);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
