/*
 * Shares plain text to QQ with an ACTION_SEND intent aimed at QQ's package. share joins the card's
 * title, summary and image URL into that text, one per line.
 */
package com.zentetor.qq;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zentetor.qq.bean.QqShareParams;

/**
 * 说明：分享到 QQ（交给 QQ 的分享界面）
 */
public class QqShareHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final QqShareHelper INSTANCE = new QqShareHelper();

    public static QqShareHelper getInstance() {
        return INSTANCE;
    }

    public void shareText(Activity activity, String text) {
        send(activity, text);
    }

    /**
     * @param type 1 图文卡片
     */
    public void share(Activity activity, int type, QqShareParams params, QqShareCallback callback) {
        // Success here means only that QQ's share screen opened, not that the user finished
        // sharing.
        if (send(activity, params.getTitle() + "\n" + params.getSummary() + "\n" + params.getImageUrl())) {
            callback.onShareSuccess();
        } else {
            callback.showToast("请先安装QQ");
        }
    }

    private boolean send(Activity activity, String text) {
        // setPackage limits the intent to QQ, so ActivityNotFoundException means no QQ activity
        // can take the text.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
