/*
 * Reads the current year and day of month from Calendar, using the default time zone and locale.
 */
package com.example.fansonlib.utils;

import java.util.Calendar;

/**
 * 说明：当前日期的年、日
 */
public class DateUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentDay() {
        // DAY_OF_MONTH runs from 1 to 31.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDayOfMonth() {
        return getCurrentDay();
    }
}
