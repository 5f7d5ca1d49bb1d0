/*
 * Formats millisecond timestamps as a relative phrase or as a date string, in the default locale
 * and time zone.
 */
package com.example.fansonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：把毫秒时间格式化为文字
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对现在的时间：刚刚、N分钟前、N小时前，一天及以上为日期，如 2019-05-20
     */
    public static String formatTime(long millis) {
        // A time in the future gives a negative diff and falls into the "刚刚" branch.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division: 150000 ms gives 2 minutes.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // 24 hours or more shows the date. A new SimpleDateFormat per call means no formatter is
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 日期与时刻，如 2019-05-20 13:14
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
