/*
 * Posts a new comment or reply on a dynamic and returns the created comment through the
 * add-comment callbacks, sending one failure code down the error path instead of the failure path.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.add;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.bean.BaseModel;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;

import java.util.Map;

/**
 * 说明：发表评论或回复评论
 */
public class CommentRepository extends BaseRepository {

    /**
     * 应答：data 为新发表的这条评论
     */
    static class CommentBean extends BaseModel {

        /**
         * Nothing in this class assigns it, and CommentBean has no getter, so success reads the
         * field directly and passes on whatever it holds.
         */
        private CommentListBean.DataBean.CommentBean data;
    }

    /**
     * Sends user_id, dynamic_id, content and img_urls on top of the map from params(deviceInfo);
     * imgUrls travels as a single string value.
     */
    public void request(String userId, String dynamicId, String content, String imgUrls, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("dynamic_id", dynamicId);
        params.put("content", content);
        params.put("img_urls", imgUrls);
        post("comment/add", params, CommentBean.class, new Answer<CommentBean>() {
            @Override
            public void success(CommentBean bean) {
                callback.onSuccess(bean.data);
            }

            @Override
            public void failure(int code, String msg) {
                // code 500 is the ban, which the view model's onError tells
                if (code == 500) {
                    callback.onError(code, msg);
                } else {
                    // Any other failure code, for example 400, reaches onFailure with the message
                    // only, and the code is dropped.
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
