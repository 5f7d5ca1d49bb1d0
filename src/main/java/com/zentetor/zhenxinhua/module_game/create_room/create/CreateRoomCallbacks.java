/*
 * Defines the three outcomes of creating a room: the data part on success, a refusal message, or a
 * request error with code and message.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create;

import com.zentetor.zhenxinhua.common_server.bean.CreateRoomBean;

/**
 * 说明：创建房间的回调
 */
public interface CreateRoomCallbacks {

    interface Model {

        interface CreateRoomCallback {
            void onCreateRoomLoaded(CreateRoomBean.DataBean data);

            void onRefused(String msg);

            void onRequestError(int code, String message);
        }
    }
}
