package com.example.fansonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 说明：读取 manifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    /**
     * Reads one application meta-data entry and converts any type to text with String.valueOf, so
     * an integer 3 gives "3". A missing bundle, a missing key or an unknown package all give "".
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return "";
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
