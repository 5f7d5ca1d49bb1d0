/*
 * Callbacks for the comment detail request: success with the detail data, a message-only refusal,
 * or an error with code and message.
 */
package com.zentetor.zhenxinhua.comment.detail;

import com.zentetor.zhenxinhua.common_server.bean.CommentDetailBean;

/**
 * 说明：评论详情的回调
 */
public interface ResultCallbacks {
    interface Detail {
        interface ApiCallback {
            void onSuccess(CommentDetailBean.DataBean dataBean);

            void onRefused(String msg);

            void onError(int code, String msg);
        }
    }
}
