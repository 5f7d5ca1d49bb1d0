/*
 * Callbacks for the paged attention, fans or friend list: success with page data, failure with a
 * message, and error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.list;

import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;

/**
 * 说明：关注 / 粉丝 / 好友列表的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(MyFollowBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
