/*
 * Callbacks for the paged comment list: success with the page data, failure with a message, and
 * error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.select;

import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;

/**
 * 说明：评论列表的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(CommentListBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
