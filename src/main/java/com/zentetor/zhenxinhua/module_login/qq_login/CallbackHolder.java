/*
 * Callback contract for QQ login: the login data on success, a failure message, or an error code
 * with message.
 */
package com.zentetor.zhenxinhua.module_login.qq_login;

import com.zentetor.zhenxinhua.common_server.bean.LoginBean;

/**
 * 说明：QQ 登录的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(LoginBean.DataBean dataBean);

            void onFailure(String message);

            void onError(int errorCode, String errorMsg);
        }
    }
}
