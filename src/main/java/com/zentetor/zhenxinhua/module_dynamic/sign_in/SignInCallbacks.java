/*
 * Defines the three outcomes of a sign-in request: the data part on success, a refusal message, or
 * an error code with its message.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import com.zentetor.zhenxinhua.common_server.bean.SignInBean;

/**
 * 说明：签到的回调
 */
public interface SignInCallbacks {

    interface Callbacks {

        interface ResultCallback {
            void onSignInSuccess(SignInBean.DataBean data);

            void onRefused(String msg);

            void onServerError(int code, String msg);
        }
    }
}
