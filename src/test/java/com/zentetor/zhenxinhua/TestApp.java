package com.zentetor.zhenxinhua;

import android.content.pm.PackageInfo;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part under Robolectric, and no more: the package gets a source path (an APK would
 * have one), and ARouter's generated route classes are registered the way the arouter-register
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
            // ARouter keeps its context in statics that outlive one test's application (a device
            // process has a single one): navigation goes through this test's application.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
