/*
 * Callbacks for one page of the comment or reply lists: success with the page data, a message-only
 * failure, or an error with code and message.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import com.zentetor.zhenxinhua.common_server.bean.MyCommentBean;

/**
 * 说明：我的评论、回复我的列表的回调
 */
public interface CallbackHolder {
    interface ResultCallbacks {
        interface ApiCallback {
            void onSuccess(MyCommentBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
