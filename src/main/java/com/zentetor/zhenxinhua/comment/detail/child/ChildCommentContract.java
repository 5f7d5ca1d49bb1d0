/*
 * Callbacks for posting a reply: success with the created data, a message-only failure, or an
 * error with code and message.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import com.zentetor.zhenxinhua.common_server.bean.ChildCommentBean;

/**
 * 说明：回复评论的回调
 */
public interface ChildCommentContract {
    interface Model {
        interface ApiCallback {
            void onSuccess(ChildCommentBean.DataBean bean);

            void onFailure(String msg);

            void onError(int errorCode, String msg);
        }
    }
}
