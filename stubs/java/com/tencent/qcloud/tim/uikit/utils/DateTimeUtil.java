package com.tencent.qcloud.tim.uikit.utils;

/**
 * Stand-in for TUIKit's time formatting (TUIKit is not served): a voice length such as 7" or 1'05".
 */
public class DateTimeUtil {

    public static String formatSeconds(long seconds) {
        if (seconds < 60) {
            return Math.max(0, seconds) + "\"";
        }
        return seconds / 60 + "'" + String.format("%02d", seconds % 60) + "\"";
    }
}
