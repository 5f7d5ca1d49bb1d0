/*
 * Loads one page of second-level comments under the parent id pid from comment/child/list. Success
 * passes the page data on, failure passes only the message, and error passes code and message.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentListBean;

import java.util.Map;

/**
 * 说明：二级评论列表
 */
public class ChildCommentListRepository extends BaseRepository {

    /**
     * pageSize comes before page here, and both are int, so swapping them at a call site still
     * compiles but asks for the wrong page.
     */
    public void loadChildComments(String userId, String pid, int pageSize, int page, Map<String, Object> deviceInfo, final ChildCommentListContract.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("pid", pid);
        params.put("page_size", pageSize);
        params.put("page", page);
        post("comment/child/list", params, ChildCommentListBean.class, new Answer<ChildCommentListBean>() {
            @Override
            public void success(ChildCommentListBean bean) {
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
