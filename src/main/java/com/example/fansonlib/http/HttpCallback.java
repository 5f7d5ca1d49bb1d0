package com.example.fansonlib.http;

/**
 * 说明：一次请求的结果，在主线程回调
 */
public interface HttpCallback<T> {

    /**
     * 服务器的应答（已解析）
     */
    void onSuccess(T bean);

    /**
     * 网络故障或应答无法解析
     */
    void onError(int code, String msg);
}
