package com.example.fansonlib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 说明：本地文件路径与 Uri 的转换
 */
public class UriUtils {

    private static UriUtils sInstance;

    public static UriUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UriUtils();
        }
        return sInstance;
    }

    /**
     * 文件路径的 file:// Uri，供本应用读取（如裁剪的源图）
     */
    public Uri getUriFromPath(Context context, String path) {
        // The file does not need to exist.
        return Uri.fromFile(new File(path));
    }
}
