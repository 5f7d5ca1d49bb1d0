/*
 * Posts a reply to comment/child/add with the user, dynamic, target, content and comment type on
 * top of the device-info parameters. Outcomes are routed to ChildCommentContract.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentBean;

import java.util.Map;

/**
 * 说明：回复评论（comment_type 为 comment）或回复（reply）；应答 500 为被禁言
 */
public class ChildCommentRepository extends BaseRepository {

    public void submitComment(String userId, String dynamicId, String targetId, String content, String commentType, Map<String, Object> deviceInfo, final ChildCommentContract.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("dynamic_id", dynamicId);
        params.put("target_id", targetId);
        params.put("content", content);
        // commentType is sent exactly as given, with no check here.
        params.put("comment_type", commentType);
        post("comment/child/add", params, ChildCommentBean.class, new Answer<ChildCommentBean>() {
            @Override
            public void success(ChildCommentBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // A failure with code 500 goes to onError with its code so the caller can tell it
                // apart. Any other failure becomes onFailure with only the message.
                if (code == 500) {
                    callback.onError(code, msg);
                } else {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
