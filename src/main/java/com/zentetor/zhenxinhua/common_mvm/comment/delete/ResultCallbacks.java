/*
 * Callbacks for deleting a comment: success with empty-data content, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.delete;

import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

/**
 * 说明：删除评论的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(DataNullBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
