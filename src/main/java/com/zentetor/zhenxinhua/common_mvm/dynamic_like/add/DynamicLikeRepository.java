/*
 * Likes a dynamic or a comment and ties the answer back to the list row that asked for it, using
 * the position passed in.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_like.add;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;

import java.util.Map;

/**
 * 说明：点赞动态或评论；应答带回列表位置
 */
public class DynamicLikeRepository extends BaseRepository {

    /**
     * position is both sent to the server and captured by the answer object, so the callback gets
     * it even when the answer does not echo it.
     */
    public void request(String userId, String likeType, String targetId, final int position, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("like_type", likeType);
        params.put("target_id", targetId);
        params.put("position", position);
        post("like/add", params, PositionBean.class, new Answer<PositionBean>() {
            @Override
            public void success(PositionBean bean) {
                // A missing data part is replaced by a fresh DataBean, so onSuccess never receives
                // null; a request with position 3 yields data whose position is 3.
                PositionBean.DataBean data = bean.getData() == null ? new PositionBean.DataBean() : bean.getData();
                data.setPosition(position);
                callback.onSuccess(data);
            }

            @Override
            public void failure(int code, String msg) {
                // Failures pass the position first and the message second.
                callback.onLikeFailure(position, msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
