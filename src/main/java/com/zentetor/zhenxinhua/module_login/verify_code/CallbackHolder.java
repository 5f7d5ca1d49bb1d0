/*
 * Callback contract for sending a verification code: the data section on success, a failure
 * message, or an error code with message.
 */
package com.zentetor.zhenxinhua.module_login.verify_code;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：发送验证码的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean dataBean);

            void onFailure(String message);

            void onError(int errorCode, String errorMsg);
        }
    }
}
