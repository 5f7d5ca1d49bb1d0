/*
 * Callbacks for posting a comment: onSuccess receives the new comment, and onError also receives
 * failures whose code is 500.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.add;

import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;

/**
 * 说明：发表评论的回调
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(CommentListBean.DataBean.CommentBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
