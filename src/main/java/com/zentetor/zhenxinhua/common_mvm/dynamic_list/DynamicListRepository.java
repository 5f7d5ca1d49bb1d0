/*
 * Loads one page of dynamics for the newest, follow or user list and passes that page's data to
 * the dynamic-list callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_list;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;

import java.util.Map;

/**
 * 说明：动态列表（分页）。type 为 newest、follow 或 user；user 列表是 targetUserId 的动态，
 * targetUserId 为空时是自己的
 */
public class DynamicListRepository extends BaseRepository {

    /**
     * All five arguments are sent as given under snake_case keys; type is not checked against the
     * known list types at this point.
     */
    public void request(String userId, String targetUserId, String type, int pageSize, int page, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        // targetUserId is put as given, null or empty included, and the server, per the class
        // comment, then returns the user's own dynamics.
        params.put("target_user_id", targetUserId);
        params.put("type", type);
        params.put("page_size", pageSize);
        params.put("page", page);
        post("dynamic/list", params, DynamicListBean.class, new Answer<DynamicListBean>() {
            @Override
            public void success(DynamicListBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failures keep only the message; error passes both code and message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
