/*
 * Requests one page of likes a user has received from like/received and forwards the result to the
 * ApiCallback.
 */
package com.zentetor.zhenxinhua.like.list;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.LikeListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：收到的赞；tag 用来取消请求
 */
public class LikeListRepository extends BaseRepository {

    public void loadLikeList(String userId, int pageSize, int page, Object tag, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // Uses a fresh HashMap, so the body starts with just user_id, page_size and page, without
        // BaseRepository's params builder.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page_size", pageSize);
        params.put("page", page);
        // tag is passed to post with the params. Success hands on only the data part, failure
        // gives onFailure its message without the code, and error gives onError both code and
        // message.
        post("like/received", params, tag, LikeListBean.class, new Answer<LikeListBean>() {
            @Override
            public void success(LikeListBean bean) {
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
