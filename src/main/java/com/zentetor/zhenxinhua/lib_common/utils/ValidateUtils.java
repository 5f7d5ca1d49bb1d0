/*
 * Checks the format of mobile numbers and 6-digit verification codes with regular expressions.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.text.TextUtils;

/**
 * 说明：手机号与验证码的校验
 */
public class ValidateUtils {

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobile(String phone) {
        // matches requires the whole string to fit, so a 12-digit number or one containing spaces
        // fails.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 位数字验证码
     */
    public static boolean isVerifyCode(String code) {
        return !TextUtils.isEmpty(code) && code.matches("\\d{6}");
    }
}
