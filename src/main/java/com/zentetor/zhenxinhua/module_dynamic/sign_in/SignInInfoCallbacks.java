/*
 * Defines the three outcomes of loading sign-in activity info: the data part on success, a refusal
 * message, or an error code with message.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;

/**
 * 说明：签到活动信息的回调
 */
public interface SignInInfoCallbacks {

    interface Callbacks {

        interface ResultCallback {
            void onInfoLoaded(SignInInfoBean.DataBean data);

            void onRefused(String msg);

            void onServerError(int code, String msg);
        }
    }
}
