/*
 * Deletes a comment by its id on behalf of userId and reports the outcome through the
 * delete-comment callbacks in this package.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.delete;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：删除自己的评论
 */
public class DeleteCommentRepository extends BaseRepository {

    /**
     * Posts comment/delete with user_id and comment_id; success carries only the data part of an
     * empty-data bean.
     */
    public void request(String userId, String commentId, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("comment_id", commentId);
        post("comment/delete", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Unlike comment/add, no failure code is singled out here; every failure becomes
                // onFailure with the message alone.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
