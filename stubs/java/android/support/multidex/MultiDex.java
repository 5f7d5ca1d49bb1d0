package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for com.android.support:multidex. The served 1.0.3 throws on a JVM host, which is not
 * ART and has no APK to read; the classes here are all on one class path, so there is nothing to
 * install.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
