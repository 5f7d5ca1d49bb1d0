/*
 * Declares the callback for received likes: list data on success, a failure message, or an error
 * code and message.
 */
package com.zentetor.zhenxinhua.like.list;

import com.zentetor.zhenxinhua.common_server.bean.LikeListBean;

/**
 * 说明：收到的赞列表的回调
 */
public interface CallbackHolder {
    interface ResultCallbacks {
        interface ApiCallback {
            void onSuccess(LikeListBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
