package com.zentetor.qq;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 说明：打开 QQ 加入 QQ 群（QQ 的加群链接）
 */
public class QqHelper {

    private static final QqHelper INSTANCE = new QqHelper();

    public static QqHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param key QQ 群的 key
     * @return 没有安装 QQ 时为 false
     */
    public boolean openQq(Context context, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
