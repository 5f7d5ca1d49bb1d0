/*
 * Opens the system installer for an APK file, choosing how to expose the file by platform version.
 */
package com.example.fansonlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 说明：文件操作
 */
public class FileUtils {

    /**
     * 打开系统安装界面安装 apk
     *
     * @param authority 7.0 起经 FileProvider 交出文件，清单中 provider 的 authorities
     */
    public static void installApk(Context context, File apk, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required for startActivity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
