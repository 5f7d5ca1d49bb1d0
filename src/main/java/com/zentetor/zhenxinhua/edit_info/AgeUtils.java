/*
 * Computes whole years of age from a birthday up to the current date, using the default time zone
 * and calendar.
 */
package com.zentetor.zhenxinhua.edit_info;

import java.util.Calendar;
import java.util.Date;

/**
 * 说明：由生日算出到今天的周岁
 */
public class AgeUtils {

    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Subtracts one when this year's birthday hasn't come yet: either its month is later, or
        // it is the same month with a later day, such as a birthday on the 20th checked on the
        // 10th.
        if (month < 0 || month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
