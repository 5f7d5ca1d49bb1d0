/*
 * Fetches suggested room names from room/names, sending only the map built by params(deviceInfo),
 * and passes the result to ApiCallback.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create.roomname;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;

import java.util.Map;

/**
 * 说明：推荐房间名
 */
public class RoomNameModel extends BaseRepository {

    public void fetchRoomNames(Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        post("room/names", params, GameRoomNameBean.class, new Answer<GameRoomNameBean>() {
            @Override
            public void success(GameRoomNameBean bean) {
                callback.onRoomNameLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Every failure code counts as a refusal and is dropped, while errors keep their
                // code.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestError(code, msg);
            }
        });
    }
}
