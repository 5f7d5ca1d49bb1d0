/*
 * Holds one static LogHelper that starts with the default config, so until init is called only
 * error logs are written. init replaces the instance, and a caller that kept the old instance
 * keeps the old config.
 */
package com.example.fansonlib.utils.log;

import android.util.Log;

/**
 * 说明：日志工具，debug 时才输出调试与信息日志，错误日志总是输出
 */
public class LogHelper {

    private static LogHelper sInstance = new LogHelper(new LogConfig.Builder().build());

    private final LogConfig config;

    private LogHelper(LogConfig config) {
        this.config = config;
    }

    public static void init(LogConfig config) {
        sInstance = new LogHelper(config);
    }

    public static LogHelper getInstance() {
        return sInstance;
    }

    public void logD(String msg) {
        if (config.isDebug()) {
            Log.d(config.getTag(), msg);
        }
    }

    public void log(String msg) {
        logD(msg);
    }

    public void info(String msg) {
        if (config.isDebug()) {
            Log.i(config.getTag(), msg);
        }
    }

    public void logE(String msg) {
        // Written whatever the debug flag says.
        Log.e(config.getTag(), msg);
    }

    public void error(String msg) {
        logE(msg);
    }
}
