/*
 * Defines the three outcomes of joining a room: the data part on success, a refusal tip, or a
 * request error with code and message.
 */
package com.zentetor.zhenxinhua.module_game.create_room.join;

import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;

/**
 * 说明：加入房间的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onJoinRoomLoaded(JoinRoomBean.DataBean response);

            void onRefused(String tip);

            void onRequestError(int code, String message);
        }
    }
}
