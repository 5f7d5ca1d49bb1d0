/*
 * Creates a room by posting user_id, room_name and total_num, added to the map from
 * params(deviceInfo), to room/create, and reports the result through CreateRoomCallback.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.CreateRoomBean;

import java.util.Map;

/**
 * 说明：创建房间
 */
public class CreateRoomRepository extends BaseRepository {

    public void requestCreateRoom(String user_id, String room_name, int total_num, Map<String, Object> deviceInfo, final CreateRoomCallbacks.Model.CreateRoomCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        params.put("room_name", room_name);
        params.put("total_num", total_num);
        post("room/create", params, CreateRoomBean.class, new Answer<CreateRoomBean>() {
            @Override
            public void success(CreateRoomBean bean) {
                callback.onCreateRoomLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Every failure is reported as a refusal whatever its code, and the code is not
                // passed on; only errors keep their code.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestError(code, msg);
            }
        });
    }
}
