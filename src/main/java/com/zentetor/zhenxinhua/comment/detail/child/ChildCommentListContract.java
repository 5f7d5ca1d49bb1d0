/*
 * Callbacks for one page of second-level comments: success with the page data, a message-only
 * failure, or an error with code and message.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import com.zentetor.zhenxinhua.common_server.bean.ChildCommentListBean;

/**
 * 说明：二级评论列表的回调
 */
public interface ChildCommentListContract {
    interface Model {
        interface ApiCallback {
            void onSuccess(ChildCommentListBean.DataBean bean);

            void onFailure(String msg);

            void onError(int errorCode, String msg);
        }
    }
}
