/*
 * Withdraws a player's ready state in a room by posting the user and room ids, with the device
 * info, to room/cancel_ready. The response's data part goes to onSuccess. A failure answer goes to
 * onRefused with its message alone. An error answer goes to onFailure and keeps the numeric code.
 */
package com.zentetor.zhenxinhua.module_game.online.cancel_ready;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：取消准备
 */
public class CancelReadyRepository extends BaseRepository {

    public void cancelReady(String userId, String roomId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("room_id", roomId);
        post("room/cancel_ready", params, DataNullBean.class, new Answer<DataNullBean>() {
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
