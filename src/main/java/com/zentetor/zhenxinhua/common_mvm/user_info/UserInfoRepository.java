/*
 * Loads the profile of the current user or of another user and passes the answer's data on to the
 * user-info callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.user_info;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;

import java.util.Map;

/**
 * 说明：用户资料：otherUserId 为空时为自己的资料
 */
public class UserInfoRepository extends BaseRepository {

    /**
     * Both ids go into every request; other_user_id is sent as given, even when it is empty, which
     * per the class comment selects the user's own profile.
     */
    public void loadUserInfo(String userId, String otherUserId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("other_user_id", otherUserId);
        post("user/info", params, UserInfoBean.class, new Answer<UserInfoBean>() {
            @Override
            public void success(UserInfoBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failure drops the code and passes only the message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
