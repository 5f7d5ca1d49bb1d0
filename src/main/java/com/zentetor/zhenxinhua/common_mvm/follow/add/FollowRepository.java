/*
 * Follows another user and passes the follow-result data from the answer on to the follow-add
 * callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.add;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;

import java.util.Map;

/**
 * 说明：关注用户
 */
public class FollowRepository extends BaseRepository {

    /**
     * followUserId is the user being followed; it goes under follow_user_id, next to the caller's
     * own user_id.
     */
    public void request(String userId, String followUserId, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("follow_user_id", followUserId);
        post("follow/add", params, FollowBean.class, new Answer<FollowBean>() {
            @Override
            public void success(FollowBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only the message reaches onFailure here; the code is kept only on the error
                // path.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
