/*
 * Logs out of the IM SDK and passes the result to a LogoutCallback.
 */
package com.zentetor.zhenxinhua.tencent_cloud;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 说明：腾讯云 IM 的登出
 */
public class TencentCloudHelper {

    public static void logout(final LogoutCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The SDK's error code is dropped; only its description reaches the caller.
                callback.onFailure(desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
