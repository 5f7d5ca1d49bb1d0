/*
 * Opens this app's market page, either in a named market app or in whatever app handles market
 * links.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.fansonlib.base.StringUtils;

/**
 * 说明：打开应用市场的本应用页面
 */
public class MarketUtils {

    /**
     * @param marketPackage 指定的应用市场包名，空则由系统选择
     * @return 是否打开了应用市场
     */
    public static boolean openMarket(String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            StringUtils.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
