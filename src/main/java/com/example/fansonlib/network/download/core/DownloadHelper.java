/*
 * Downloads a URL with HttpManager's client, writes the body to dir/fileName on OkHttp's
 * background thread, and reports progress, success or failure through DownloadCallback on the main
 * thread. A non-2xx status or any I/O error while saving deletes the file and posts onFail.
 * Progress is posted only when the whole percentage changes, and success is posted after the file
 * is written and its stream closed.
 */
package com.example.fansonlib.network.download.core;

import android.os.Handler;
import android.os.Looper;

import com.example.fansonlib.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 说明：用全局 OkHttp 客户端在后台把网址下载到文件，进度与结果回到主线程
 */
public class DownloadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(String url, String dir, String fileName, final DownloadCallback<File> callback) {
        // Any existing file at dir/fileName is overwritten.
        final File file = new File(dir, fileName);
        Request request = new Request.Builder().url(url).build();
        // Requires HttpManager.init first; this is a plain GET with no base URL prefix, so url
        // must be absolute.
        HttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure before any response has written nothing, so there is no file
                // to delete.
                postFail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Throwing here sends HTTP errors through the same catch as write errors;
                        // e.g. status 404 reports an IOException "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), file, callback);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Removes whatever part was written; on a file that was never created, delete
                    // just returns false.
                    file.delete();
                    postFail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 边读边写；百分比变化时报告一次进度
     */
    private static void save(ResponseBody body, File file, final DownloadCallback<File> callback) throws IOException {
        // contentLength is -1 when the server sends no length.
        final long total = body.contentLength();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing directories are created; if that fails, the FileOutputStream below throws
            // and the download fails.
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercentage = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Long arithmetic avoids overflow: 4,096 of 10,000 bytes gives 409,600 / 10,000 =
                // 40; with an unknown length the value stays 0.
                final int percentage = total > 0 ? (int) (done * 100 / total) : 0;
                // With an unknown length, 0 is posted only once, on the first chunk, since
                // lastPercentage starts at -1.
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    // percentage and total are final locals, so each posted Runnable reports the
                    // value of its own chunk.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percentage, total);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Used for both network and save failures, so onFail always runs on the main thread.
     */
    private static void postFail(final DownloadCallback<File> callback, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });
    }
}
