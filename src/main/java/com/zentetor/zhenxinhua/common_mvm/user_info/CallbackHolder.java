/*
 * Callbacks for loading user info: success with the profile data, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.user_info;

import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;

/**
 * 说明：用户资料的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(UserInfoBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
