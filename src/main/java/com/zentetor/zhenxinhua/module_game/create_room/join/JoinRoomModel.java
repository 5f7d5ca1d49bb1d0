/*
 * Joins a room by posting user_id, room_id and room_type, added to the map from
 * params(deviceInfo), to room/join, and reports the result through ApiCallback.
 */
package com.zentetor.zhenxinhua.module_game.create_room.join;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;

import java.util.Map;

/**
 * 说明：加入房间（room_type 1 为房主）
 */
public class JoinRoomModel extends BaseRepository {

    public void requestJoin(String user_id, String room_id, int room_type, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        params.put("room_id", room_id);
        params.put("room_type", room_type);
        post("room/join", params, JoinRoomBean.class, new Answer<JoinRoomBean>() {
            @Override
            public void success(JoinRoomBean bean) {
                callback.onJoinRoomLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Any failure, whatever its code, goes to onRefused with only its message; errors
                // reach onRequestError with their code.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestError(code, msg);
            }
        });
    }
}
