/*
 * Callbacks for unfollowing a user: success with the follow data, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.cancel;

import com.zentetor.zhenxinhua.common_server.bean.FollowBean;

/**
 * 说明：取消关注的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(FollowBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
