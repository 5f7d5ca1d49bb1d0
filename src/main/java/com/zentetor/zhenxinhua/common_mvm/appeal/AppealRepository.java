/*
 * Posts an appeal with user id, type and content plus the device-info parameters to appeal/submit.
 * Success passes the reply data on, failure passes only the message, and error passes code and
 * message.
 */
package com.zentetor.zhenxinhua.common_mvm.appeal;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：提交申诉
 */
public class AppealRepository extends BaseRepository {

    public void submitAppeal(String userId, String type, String content, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("type", type);
        // type and content are sent as given, with no check on length or emptiness here.
        params.put("content", content);
        post("appeal/submit", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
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
