/*
 * Turns a yyyy-MM-dd birthday into a decade label and formats dates in that same pattern.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：生日（yyyy-MM-dd）的年代与格式
 */
public class AgeCalculator {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * 出生的年代，如 1995-06-01 为 "90"、2003-01-01 为 "00"；无法识别时为空字符串
     */
    public static String calculateAge(String birthday) {
        // Fewer than four characters leave no year to read, so it returns the empty result.
        if (TextUtils.isEmpty(birthday) || birthday.length() < 4) {
            return "";
        }
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            // A year ending in 95 gives 95/10*10 = 90. A year ending in 03 gives 0, which %02d
            // pads to 00. A non-numeric year prefix is caught and returns the empty result.
            return String.format(Locale.US, "%02d", (year % 100) / 10 * 10);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatDate(Date date) {
        // Builds a new formatter on each call, so concurrent callers share no formatter state.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
    }
}
