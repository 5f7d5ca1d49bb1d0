/*
 * Requests one comment's detail from comment/detail using the user id and comment id plus the
 * device-info parameters, then routes the reply to ResultCallbacks.Detail.
 */
package com.zentetor.zhenxinhua.comment.detail;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.CommentDetailBean;

import java.util.Map;

/**
 * 说明：评论详情
 */
public class CommentDetailRepository extends BaseRepository {

    public void loadCommentDetail(String userId, String commentId, Map<String, Object> deviceInfo, final ResultCallbacks.Detail.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("comment_id", commentId);
        post("comment/detail", params, CommentDetailBean.class, new Answer<CommentDetailBean>() {
            @Override
            public void success(CommentDetailBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only a failure with CODE_DENIED reaches onRefused. Any other failure code goes
                // to the error path, so onError receives both error outcomes and non-denied
                // failures: a failure with code 7, for example, arrives as onError(7, msg).
                if (code == CODE_DENIED) {
                    callback.onRefused(msg);
                } else {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
