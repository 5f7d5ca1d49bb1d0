/*
 * Base for the app's Tinker application-like object. When the base context is attached, it
 * installs MultiDex and then Tinker through Bugly Beta. In onCreate it caches the real Application
 * and calls the subclass's initApp, only in the main process and before the parent onCreate. It
 * also pins the font scale of resources to 1.0, offers a logger setup that subclasses can call,
 * and can restart the app at its launcher activity.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.utils.log.LogConfig;
import com.example.fansonlib.utils.log.LogHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * 说明 自定义的Application，继承Tinker的DefaultApplicationLike
 */
public abstract class BaseApplication extends DefaultApplicationLike {

    /**
     * Set at the start of onCreate and null before then.
     */
    protected Application mApplication;    //获取application

    public BaseApplication(Application application, int tinkerFlags
            , boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime
            , long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime
                , applicationStartMillisTime, tinkerResultIntent);
    }

    protected final static String TAG = "BaseApplication";


    protected synchronized Application getMyApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        mApplication = getApplication();
        // Relies on mApplication, which the line above has just assigned, and looks up the name of
        // the current pid.
        String curProcessName = StringUtils.getProcessName(getMyApplication(), android.os.Process.myPid());
        // 只在主进程做初始化
        if (curProcessName != null && curProcessName.equals("com.zentetor.zhenxinhua")) {
            // Other processes started from this application class skip initApp, and so does a null
            // process name.
            this.initApp();
        }
        // As a result, initApp runs before the parent onCreate, not after it.
        super.onCreate();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed here so classes in secondary dex files can load, and it comes
        // before installTinker.
        MultiDex.install(base);
        Beta.installTinker(this);
    }


    /**
     * 子类实现初始化操作
     */
    protected abstract void initApp();

    private void startStrictMode() {
        // 判断dubug模式
        if (StringUtils.isDebug()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectCustomSlowCalls()
                        .detectNetwork()
                        .penaltyLog()
                        .build()
                );
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .penaltyLog()
                        .build()
                );
        }
    }

    /**
     * 日志初始化
     */
    protected void initLogger() {
        // Logging is switched on by StringUtils.isDebug() and uses TAG as its tag. onCreate does
        // not call this, so subclasses must.
        LogConfig logConfig = new LogConfig.Builder()
                .setDebug(StringUtils.isDebug())
                .setTag(TAG)
                .build();
        LogHelper.init(logConfig);
    }

    @Override
    public Resources getResources(Resources resources) {
        // A null argument, or a null result from the parent, ends the process at once.
        if (resources == null) {
            android.os.Process.killProcess(android.os.Process.myPid()); //杀掉进程
        }
        final Resources newResources = super.getResources(resources);
        if (newResources == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // A font scale other than 1.0 (for example 1.3 from a large system text setting) is reset
        // to 1.0 in place on the incoming resources, so text ignores the system size.
        if (resources!=null&&resources.getConfiguration().fontScale!=1.0f) {
            android.content.res.Configuration newConfig = resources.getConfiguration();
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return newResources;
    }

    /**
     * 重新启动应用
     */
    public void retryLaunch() {
        Intent intent = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the existing task so the launcher activity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApplication().startActivity(intent);
    }
}
