/*
 * Posts a cancel-match request, built from the device info plus the user id, to match/cancel. It
 * routes the answer to the callback. Unlike the start request, success here passes the whole
 * response bean rather than its data part. A failure answer drops its code, and an error answer
 * keeps it.
 */
package com.zentetor.zhenxinhua.module_game.matching.del;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：取消匹配
 */
public class CancelMatchRepository extends BaseRepository {

    public void cancelMatch(String user_id, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback<DataNullBean> callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        post("match/cancel", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean);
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
