/*
 * Loads one page of either list from comment/my, choosing the list by type. Success passes the
 * page data on, failure passes only the message, and error passes code and message.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.MyCommentBean;

import java.util.Map;

/**
 * 说明：我的评论（comment）、回复我的（reply）
 */
public class MyCommentReplyRepository extends BaseRepository {

    /**
     * pageSize comes before page, and both are int, so swapping them at a call site still compiles
     * but requests the wrong page.
     */
    public void getMyCommentList(String userId, String type, int pageSize, int page, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("type", type);
        params.put("page_size", pageSize);
        params.put("page", page);
        post("comment/my", params, MyCommentBean.class, new Answer<MyCommentBean>() {
            @Override
            public void success(MyCommentBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
