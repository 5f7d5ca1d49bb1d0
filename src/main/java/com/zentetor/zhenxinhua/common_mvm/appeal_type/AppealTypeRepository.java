/*
 * Fetches the list of appeal types for a user and relays the result to the
 * ResultCallbacks.Model.ApiCallback defined in this same package.
 */
package com.zentetor.zhenxinhua.common_mvm.appeal_type;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.AppealTypeBean;

import java.util.Map;

/**
 * 说明：申诉类型
 */
public class AppealTypeRepository extends BaseRepository {

    /**
     * Posts to appeal/types with user_id added to the map returned by params(deviceInfo); on
     * success the answer's data part is forwarded unchanged.
     */
    public void request(String userId, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        post("appeal/types", params, AppealTypeBean.class, new Answer<AppealTypeBean>() {
            @Override
            public void success(AppealTypeBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped here; only the error path passes the code on.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
