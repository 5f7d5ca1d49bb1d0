/*
 * Boots the app process as a Tinker-hosted application delegate: when the base context attaches it
 * installs MultiDex and then Tinker, and initApp then runs one fixed sequence. On the calling
 * thread it records the singleton and sets up key-value storage, stored screen size, logging,
 * HTTP, routing and IM, then hands image loading, activity callbacks, toasts, image preview,
 * Stetho and vector support to a thread pool. Later steps lean on earlier ones: StringUtils must
 * be initialized before the router and toast setup read from it, and SharedPrefUtils before screen
 * sizes are stored. getInstance exposes the recorded instance, and public methods start analytics
 * and the version-check service on demand.
 */
package com.zentetor.zhenxinhua;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.image.ImageConfig;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefConfig;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastConfig;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.facebook.stetho.Stetho;
import com.orhanobut.logger.Logger;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zentetor.zhenxinhua.lib_common.base.BaseApplication;
import com.zentetor.zhenxinhua.lib_common.impl.preview.ImagePreviewImpl;
import com.zentetor.zhenxinhua.service.CheckVersionService;
import com.zentetor.zhenxinhua.service.TimSessionManager;
import com.zentetor.zhenxinhua.common_server.http.HttpInterceptor;
import com.example.fansonlib.http.HttpManager;
import com.example.fansonlib.http.client.HttpClientBuilder;
import com.example.fansonlib.http.client.HttpConfig;
import com.example.fansonlib.http.executor.ThreadPool;

/**
 * 说明：Application入口
 */
public class SampleApplicationLike extends BaseApplication {

    /*腾讯IM的SDKAppID（占位值，需替换）*/
    private static final int TIM_SDK_APP_ID = 0;

    /*单例*/
    private static volatile SampleApplicationLike mInstance;

    /**
     * Forwards the Tinker launch parameters unchanged to BaseApplication.
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /*单例*/
    public static synchronized SampleApplicationLike getInstance() {
        // Returns null until initApp has assigned mInstance; the volatile field makes that
        // assignment visible to callers on other threads.
        return mInstance;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // The superclass attach runs first, then MultiDex, so classes from secondary dex files can
        // load before Tinker is installed.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    protected void initApp() {
        // Start time for the launch log below, which measures only the synchronous steps, not the
        // work queued on the thread pool.
        long start = System.currentTimeMillis();

        /*1.单例application*/
        mInstance = this;
        /*2.初始化基础工具*/
        StringUtils.init(getMyApplication());
        /*3.初始化键值对缓存工具*/
        SharedPrefUtils.init(new SharedPrefConfig.Builder().setFileName("zxh_kv_data").build());
        /*4.添加手机屏幕信息*/
        getScreenInfo();
        /*5.日志初始化*/
        initLogger();
        /*6.网络请求框架初始化*/
        initHttp();
        /*7.初始化路由*/
        initARoute();
        /*初始化IM*/
        initTencentIM();
        //线程池异步操作
        ThreadPool.getInstance().execute(new Runnable() {
            // Runs on a pool thread, so toasts, image loading and preview may not be ready when
            // initApp returns; initShowToast relies on StringUtils having been initialized earlier
            // on the calling thread.
            @Override
            public void run() {
                /*9.初始化图片加载框架*/
                initImageUtil();
                /*10.activity生命周期监听*/
                registerActivityListener();
                /*11.初始化吐司*/
                initShowToast();
                /*12.初始化预览图片*/
                ZoomMediaLoader.getInstance().init(new ImagePreviewImpl());
                /*13.初始化Stetho调试*/
                Stetho.initializeWithDefaults(getMyApplication());
                /*14. app兼容矢量图*/
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            }
        });

        // Elapsed milliseconds from the start timestamp, e.g. 1,000 to 1,180 logs 180.
        Logger.d("BaseApplication", "launch time ：" + (System.currentTimeMillis() - start));
    }

    /**
     * 初始化友盟统计
     */
    public void initUmeng() {
        UMConfigure.init(getMyApplication(), 1, "");
        // Automatic page mode lets the analytics SDK record page views without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    /**
     * 添加手机屏幕信息
     */
    private void getScreenInfo() {
        // Depends on SharedPrefUtils.init, which initApp runs just before this method; the screen
        // height and width are written in pixels.
        SharedPrefUtils.getInstance().put("height_pixel", DensityUtils.getScreenHeight(getMyApplication()));
        SharedPrefUtils.getInstance().put("width_pixel", DensityUtils.getScreenWidth(getMyApplication()));
    }

    /**
     * 初始化吐司
     */
    private void initShowToast() {
        // Colors are resolved through StringUtils.getContext, so StringUtils.init must already
        // have run; the text size passed is 12.
        ToastUtils.init(new ToastConfig
                .Builder()
                .setIcon(R.mipmap.ic_tip)//图片
                .setBackgroundColor(ContextCompat.getColor(StringUtils.getContext(), R.color.app_theme))//背景颜色
                .setTextColor(ContextCompat.getColor(StringUtils.getContext(), R.color.white))//字体颜色
                .setTextSize(12)//字体大小
                .build());
    }

    /**
     * 初始化路由
     */
    private void initARoute() {
        // ARouter's debug and log switches only take effect when set before ARouter.init, which is
        // why they come first and only in debug builds.
        if (StringUtils.isDebug()) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        //init ARoute
        ARouter.init(getMyApplication());
    }

    /**
     * 6.初始化网络请求框架
     */
    private void initHttp() {
        // The base URL is set and the interceptor attached to the builder before HttpManager.init
        // receives it.
        HttpConfig.setBaseUrl("http://api.example/");
        HttpClientBuilder httpBuilder = new HttpClientBuilder();
        httpBuilder.addInterceptor(new HttpInterceptor());
        HttpManager.init(httpBuilder);
    }

    /**
     * 9.初始化图片
     */
    private void initImageUtil() {
        // ImageLoader.init must run before getInstance().setConfig; the disk cache is 500 × 1024 ×
        // 1024 = 524,288,000 bytes, which fits in an int, and the memory cache is an eighth of the
        // max heap, e.g. 256 MiB gives 32 MiB.
        ImageLoader.init();
        ImageConfig imageConfig = new ImageConfig.Builder()
                .setPlaceholder(R.mipmap.ic_default)// 设置加载图片时的图片
                .setErrorImage(R.mipmap.ic_default)// 设置加载失败时的图片
                .setDiskCacheSize(500 * 1024 * 1024)// 设置缓存的大小
                .setMemoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))// 设置内存缓存的大小
                .build();
        ImageLoader.getInstance().setConfig(imageConfig);
    }
    private void initTencentIM() {
        // IM setup happens only in the main process, so other processes of the app skip it.
        if (SessionWrapper.isMainProcess(getMyApplication())) {
            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new TIMSdkConfig(TIM_SDK_APP_ID));
            configs.setGeneralConfig(new GeneralConfig());
            // The same TIM_SDK_APP_ID goes into both the SDK config and this init call; the
            // session manager is initialized only after TUIKit is set up.
            TUIKit.init(getMyApplication(), TIM_SDK_APP_ID, configs);
            TimSessionManager.getInstance().init();
        }
    }
    /**
     * push
     */
    public void startGeTuiService() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            default:
                return;
        }
    }

    /**
     * activity的生命周期监听
     */
    private void registerActivityListener() {
        // Registers one ActivityLifecycleCallbacks instance on the application object; this is
        // called from the thread-pool task in initApp.
        getMyApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 开启版本更新service
     */
    public void startCheckVersionService() {
        // Starts CheckVersionService with an explicit intent built from the application context,
        // so no activity is needed to call it.
        getMyApplication().startService(new Intent(getMyApplication(), CheckVersionService.class));
    }
}
