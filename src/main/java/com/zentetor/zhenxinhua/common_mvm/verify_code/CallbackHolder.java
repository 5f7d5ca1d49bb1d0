/*
 * Callbacks for requesting a verification code: success with empty-data content, failure with a
 * message, and error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.verify_code;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：获取验证码的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
