/*
 * Shares plain text to WeChat through an ACTION_SEND intent aimed at WeChat's package, from a
 * singleton that holds the application context.
 */
package com.zentetor.wxapi.wechatLogin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * 说明：分享文字到微信（交给微信的分享界面）
 */
public class WechatShareHelper {

    private static WechatShareHelper instance;
    private final Context context;

    private WechatShareHelper(Context context) {
        // Keeping the application context lets the singleton outlive any activity that passed one
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareHelper(context);
        }
        return instance;
    }

    /**
     * @param scene 0 会话，1 朋友圈
     */
    public void shareText(String text, int scene, WechatListener listener) {
        // NEW_TASK is required because the intent is started from an application context rather
        // than an activity.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm")
                .putExtra(Intent.EXTRA_TEXT, text).putExtra("scene", scene)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.showMessage("请先安装微信");
        }
    }
}
