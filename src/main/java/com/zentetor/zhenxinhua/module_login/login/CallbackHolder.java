/*
 * Callback contract for phone and verification code login: the login data on success, a refusal
 * message, or an error code with message.
 */
package com.zentetor.zhenxinhua.module_login.login;

import com.zentetor.zhenxinhua.common_server.bean.LoginBean;

/**
 * 说明：手机号验证码登录的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onLoginSuccess(LoginBean.DataBean dataBean);

            void onRefused(String message);

            void onResultError(int errorCode, String errorMessage);
        }
    }
}
