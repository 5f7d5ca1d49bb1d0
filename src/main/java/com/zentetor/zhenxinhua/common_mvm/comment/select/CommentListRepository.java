/*
 * Loads one page of the comments under a dynamic and hands that page's data to the comment-list
 * callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.select;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;

import java.util.Map;

/**
 * 说明：动态的评论列表（分页）
 */
public class CommentListRepository extends BaseRepository {

    /**
     * page and pageSize go into the map as Integer values, not strings; no range check is made
     * here, so zero or negative values reach the server exactly as given.
     */
    public void request(String userId, String dynamicId, int pageSize, int page, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("dynamic_id", dynamicId);
        params.put("page_size", pageSize);
        params.put("page", page);
        post("comment/list", params, CommentListBean.class, new Answer<CommentListBean>() {
            @Override
            public void success(CommentListBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped at this point; only the error path keeps it.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
