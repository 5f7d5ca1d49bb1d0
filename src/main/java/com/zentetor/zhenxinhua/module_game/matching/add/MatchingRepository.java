/*
 * Sends a start-match request and reports the server's answer to the callback. The request map is
 * built from the device info, the user id is added, and the map is posted to match/start. A
 * success answer passes the response's data part. A failure answer passes only its message. An
 * error answer passes both code and message.
 */
package com.zentetor.zhenxinhua.module_game.matching.add;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：开始匹配：匹配结果由服务器经腾讯IM推送
 */
public class MatchingRepository extends BaseRepository {

    public void startMatch(String user_id, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback<DataNullBean.DataBean> callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        post("match/start", params, DataNullBean.class, new Answer<DataNullBean>() {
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
                callback.onCodeError(code, msg);
            }
        });
    }
}
