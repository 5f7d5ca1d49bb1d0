package com.zentetor.zhenxinhua;

import android.content.pm.PackageInfo;

import com.example.fansonlib.http.HttpManager;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part under Robolectric, and no more: the package gets a source path (an APK would
 * have one), the room's voice socket points at this machine, and ARouter's generated route classes are registered the way the arouter-register
 * Gradle plugin does it on a device build. Then the app starts as the manifest names it.
 */
public class TestApp extends SampleApplication {

    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    @Override
    public void onCreate() {
        // a request still on its way from the previous test must not answer into this one
        if (HttpManager.getClient() != null) {
            HttpManager.getClient().dispatcher().cancelAll();
        }
        // the room's voice socket goes to this machine: the voice relay stand-in when a test starts
        // one, otherwise a closed local port
        if (System.getProperty("room.socket.url") == null) {
            System.setProperty("room.socket.url", "ws://127.0.0.1:1?user_id=");
        }
        try {
            PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            File apk = File.createTempFile("app", ".apk");
            apk.deleteOnExit();
            info.applicationInfo.sourceDir = apk.getAbsolutePath();
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : ROUTE_CLASSES) {
                register.invoke(null, name);
            }
            // A device starts one application per process; each test starts another one here, so
            // ARouter is initialised again for it (and navigates from its context).
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            // and FileProvider reads its roots again, for this application's data folder
            Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // a request still on its way when the test ends must answer before the host clears the
        // main looper, not into the next test's start (the app's main-thread handler outlives it)
        if (HttpManager.getClient() != null) {
            HttpManager.getClient().dispatcher().cancelAll();
            long end = System.currentTimeMillis() + 2000;
            while (HttpManager.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
        // and so does a picture that Glide was still fetching from the stopped server
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onTerminate();
    }
}
