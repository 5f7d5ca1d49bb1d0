package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * Stand-in for TUIKit's constants (TUIKit is not served): its working folders, under the app's
 * files folder (TUIKit's app context), each ending with "/". Callers create them when writing.
 */
public class TUIKitConstants {

    private static final String ROOT = root();

    public static final String RECORD_DIR = ROOT + "record/";
    public static final String RECORD_DOWNLOAD_DIR = ROOT + "record/download/";
    public static final String MEDIA_DIR = ROOT + "media/";

    private static String root() {
        Context context = TUIKit.getAppContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "tuikit").getAbsolutePath() + "/";
    }
}
