package com.example.fansonlib.network.download.core;

/**
 * 说明：下载的结果与进度，在主线程回调
 */
public interface DownloadCallback<T> {

    void onSuccess(T result);

    void onFail(Throwable e);

    /**
     * @param percentage 0-100
     * @param totalSize  文件总字节数，未知时为 -1
     */
    void onProgress(int percentage, long totalSize);
}
