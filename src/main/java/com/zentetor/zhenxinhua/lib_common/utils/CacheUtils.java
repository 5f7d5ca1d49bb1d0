/*
 * Measures and empties the app's internal and external cache directories. getCacheSize walks both
 * trees, adds up the file lengths and formats the total in B, KB or MB. clearCache deletes
 * everything inside each directory but keeps the directories themselves.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 说明：应用缓存的大小与清除
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, so that cache is
        // counted only when present.
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // 1536 bytes gives 1.5KB. Locale.US keeps the decimal separator a dot.
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        // 3670016 bytes gives 3.5MB.
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable directory, which then counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            // Delete failures are not reported, and anything that can't be removed stays.
            deleteChildren(child);
            child.delete();
        }
    }
}
