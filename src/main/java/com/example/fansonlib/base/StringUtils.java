/*
 * Keeps the Application passed to init in a static field and serves it as the app context,
 * together with string lookups and debug, version and process information. init must run first:
 * getString throws before it, the getters return null and isDebug returns false. Version and
 * process lookups use the context argument, not the stored Application.
 */
package com.example.fansonlib.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 说明：基础工具，持有Application并读取应用信息
 */
public class StringUtils {

    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }

    public static Context getContext() {
        return sApp;
    }

    public static Context getAppContext() {
        return sApp;
    }

    public static String getString(int resId) {
        return sApp.getString(resId);
    }

    /**
     * debug 包：应用带有 debuggable 标记
     */
    public static boolean isDebug() {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting, which debug builds turn
        // on; release builds give false.
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 and an empty name are returned when the package manager cannot find this package.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn this null into a version code of 0 or an empty version name.
            return null;
        }
    }

    /**
     * 进程名，找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service or process list is missing, or when no running process has
        // this pid.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
