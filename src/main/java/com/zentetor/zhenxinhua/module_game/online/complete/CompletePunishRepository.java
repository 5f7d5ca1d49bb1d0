/*
 * Tells the server that a user has completed their punishment by posting the user id and device
 * info to room/complete. No room id is sent. The data part of a success answer reaches onSuccess.
 * A failure answer maps to onRefused with the message only. An error answer maps to onFailure with
 * its code and message.
 */
package com.zentetor.zhenxinhua.module_game.online.complete;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：完成惩罚
 */
public class CompletePunishRepository extends BaseRepository {

    public void completePunish(String userId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        post("room/complete", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
